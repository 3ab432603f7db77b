/*
 * Serializable holder of public String fields plus a nullable Boolean is_allday, with no behaviour
 * of its own.
 */
package id.co.ixvonex.mdismotraining.model;

import java.io.Serializable;

public class Event implements Serializable {
    public String name;
    public String email;
    public String from;
    public String to;
    public String location;
    public Boolean is_allday;
    public String timezone;
}
