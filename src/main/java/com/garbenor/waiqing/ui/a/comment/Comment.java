/*
 * Holds one comment's data, which is filled from JSON. When parsing ends, the JSON object is also
 * passed to mPropertys.
 */
package com.garbenor.waiqing.ui.a.comment;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.waiqing.Propertys;
import com.garbenor.waiqing.ui.a.voice.Voice;

import org.json.JSONObject;

public class Comment extends IDObject{

	private static final long serialVersionUID = 1L;

    public String reports_id;
    
    public String uid;
    public String avatar;
    public String uname;
    public String content;
    public long time;
    /**
     * The annotation maps either the "voice" or the "voices" JSON key to this field, with Voice as
     * the item type.
     */
    @JsonAnnotation(jsonKey="voice,voices",listItem=Voice.class)
    public Voice voice;
    
    public Propertys mPropertys = new Propertys();
	
	public Comment(String id) {
		super(id);
	}
	
	public void onJsonParseEnd(JSONObject jObj) {
		mPropertys.setValues(jObj);
	}
}
