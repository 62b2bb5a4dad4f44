/*
 * Raw strings of one parsed programme; fields never set stay null.
 */
package com.elnenor.vivatviptvbox.model.pojo;

public class XMLTVProgrammePojo {

    public String start;
    public String stop;
    public String channel;
    public String title;
    public String desc;
}
