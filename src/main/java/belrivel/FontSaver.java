package belrivel;

import java.awt.Font;
import java.util.Hashtable;

/** Caches fonts so that equal name, style and size share one Font instance. */
public class FontSaver
{
	private static Hashtable h;

	public static Font create(String name, int style, int size)
	{
		if(h==null)
			h = new Hashtable(101, 0.75F);
		// Lookup relies on FontKey equality, so equal name, style and size must give equal keys.
		FontKey fontKey = new FontKey(name,style,size);
		Font prevFont = (Font)h.get(fontKey);
		if(prevFont != null) return prevFont;
		Font newFont = new Font(name,style,size);
		h.put(fontKey,newFont);
		return newFont;
	}

}
