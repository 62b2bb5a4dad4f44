/*
 * Fetches the XMLTV guide from the default EPG URL stored by LiveStreamDBHandler and parses it
 * with a pull parser into programme objects in the public list, which getProgrammes returns as the
 * same instance. Try-with-resources closes both the database helper and the stream. Any failure
 * empties the list, so callers see either a full parse or nothing. The list is not cleared before
 * loading, so a second load appends to it.
 */
package app.lib.core.data.epg;

import android.content.Context;
import android.util.Xml;

import com.elnenor.vivatviptvbox.model.database.LiveStreamDBHandler;
import com.elnenor.vivatviptvbox.model.pojo.XMLTVProgrammePojo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class XmltvLoader {

    public ArrayList<XMLTVProgrammePojo> programmes = new ArrayList<>();

    public void load(Context context) {
        try (LiveStreamDBHandler db = new LiveStreamDBHandler(context);
             InputStream in = new URL(db.getDefaultEpgUrl()).openStream()) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            XMLTVProgrammePojo programme = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // Non-start events map to an empty tag, so the three name checks below match only
                // start tags.
                String tag = event == XmlPullParser.START_TAG ? parser.getName() : "";
                if (tag.equals("programme")) {
                    programme = new XMLTVProgrammePojo();
                    programme.start = parser.getAttributeValue(null, "start");
                    programme.stop = parser.getAttributeValue(null, "stop");
                    programme.channel = parser.getAttributeValue(null, "channel");
                } else if (tag.equals("title")) {
                    programme.title = parser.nextText();
                } else if (tag.equals("desc")) {
                    programme.desc = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("programme")) {
                    programmes.add(programme);
                }
            }
        } catch (Exception e) {
            programmes.clear();
        }
    }

    public ArrayList<XMLTVProgrammePojo> getProgrammes() {
        return programmes;
    }
}
