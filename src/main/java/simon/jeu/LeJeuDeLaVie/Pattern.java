/*
 * Describes one pattern. It is built either from resource ids for its reference, name and picture,
 * or from a pattern string and a plain name. The second constructor always uses the generic
 * patterns icon as its picture.
 */
package simon.jeu.LeJeuDeLaVie;

import java.io.Serializable;

public class Pattern implements Serializable{
	
	private static final long serialVersionUID = 2L;
	
	int pattern_ref;
	String pattern;
	String name;
	int size;
	int type;
	int name_id;
	int picture_id;
	int unique_id;
	
	public Pattern(int ref, int size, int type, int name, int picture, int id_unique)
	{
		this.pattern_ref = ref;
		this.size = size;
		this.type = type;
		this.name_id = name;
		this.picture_id = picture;
		this.unique_id = id_unique;
	}
	
	public Pattern(String pattern, int size, int type, String name, int id_unique)
	{
		this.pattern = pattern;
		this.size = size;
		this.type = type;
		this.name = name;
		
		this.unique_id = id_unique;
		
		this.picture_id = R.drawable.ic_patterns;
	}
}
