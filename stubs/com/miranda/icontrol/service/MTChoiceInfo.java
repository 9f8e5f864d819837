// Stand-in for the control system client's MTChoiceInfo: the choices of a choice parameter.
package com.miranda.icontrol.service;

public class MTChoiceInfo {

    public String name;

    public MTChoice[] choices;
}
