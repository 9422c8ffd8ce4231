package belrivel;

/** The key FontSaver files a font under: its name, style and size. */
public class FontKey
{
	private String name;
	private int style;
	private int size;

	public FontKey(String name, int style, int size)
	{
		this.name = name;
		this.style = style;
		this.size = size;
	}

	public boolean equals(Object o)
	{
		if(!(o instanceof FontKey)) return false;
		FontKey k = (FontKey)o;
		return k.style == style && k.size == size && (name == null ? k.name == null : name.equals(k.name));
	}

	public int hashCode()
	{
		return (name == null ? 0 : name.hashCode()) * 31 * 31 + style * 31 + size;
	}

}
