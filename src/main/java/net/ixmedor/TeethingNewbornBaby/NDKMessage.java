/*
 * Pairs a reflected method with the JSON parameters to pass it.
 */
package net.ixmedor.TeethingNewbornBaby;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class NDKMessage {
    public JSONObject methodParams;
    public Method  methodToCall;
}
