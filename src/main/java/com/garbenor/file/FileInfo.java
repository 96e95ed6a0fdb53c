/*
 * Holds one media file as its path, which also serves as its id, plus a type string from FileType,
 * an optional thumbnail and a duration, and picks a thumbnail when none is set.
 */
package com.garbenor.file;

import com.garbenor.core.FilePaths;
import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey="url,path")
public class FileInfo extends IDObject{
	
	@JsonAnnotation(jsonKey="url,path")
	public String path;
	
	@JsonAnnotation(jsonKey="pic,thumb")
	public String thumb;
	
	@JsonAnnotation(jsonKey="time,duration")
	public long duration;
	
	public String type;
	
	public FileInfo(String path){
		// Without an explicit type the file is treated as a photo.
		this(path,FileType.Type_Photo);
	}
	
	public FileInfo(String path,String type){
		super(path);
		this.path = path;
		this.type = type;
	}
	
	public FileInfo setThumb(String thumb){
		this.thumb = thumb;
		return this;
	}
	
	public boolean isType(String type){
		// The argument must not be null, because equals is called on it rather than on the stored
		// type.
		return type.equals(this.type);
	}
	
	public String getPath(){
		return path;
	}
	
	public String getThumb(){
		if(thumb != null){
			return thumb;
		}else{
			// With no explicit thumbnail, a video gets a path derived by FilePaths and any other
			// type shows the file itself.
			return isType(FileType.Type_Video)?FilePaths.getThumbPath(path):path;
		}
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
