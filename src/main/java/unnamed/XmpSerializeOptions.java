package unnamed;

import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.options.Options;

/**
 * The options for serializing the XMP object tree back into a packet.
 */
public final class XmpSerializeOptions extends Options {
	
	/**
	 * Omit the XML packet wrapper.
	 */
	public static final int OMIT_PACKET_WRAPPER = 0x0010;
	
	/**
	 * Omit the <tt>x:xmpmeta</tt> XML element start and end tags.
	 */
	public static final int OMIT_XMPMETA_ELEMENT = 0x1000;
	
	/**
	 * Request a read-only packet.
	 */
	public static final int READONLY_PACKET = 0x0020;
	
	/**
	 * Use the compact format.
	 */
	public static final int USE_COMPACT_FORMAT = 0x0040;
	
	/**
	 * Sort the properties before serializing.
	 */
	public static final int SORT_PROPERTIES = 0x0080;
	
	/**
	 * Include a padding allowance for a thumbnail image.
	 */
	public static final int INCLUDE_THUMBNAIL_PAD = 0x0100;
	
	/**
	 * The padding parameter provides the overall packet length.
	 */
	public static final int EXACT_PACKET_LENGTH = 0x0200;
	
	/**
	 * Serialize in normal form.
	 */
	public static final int NORMALIZED = 0x2000;
	
	
	/* Encoding bits, all or'ed together */
	/** The first encoding bit */
	private static final int ENCODING_BIT_1 = 0x0001;
	/** The second encoding bit */
	private static final int ENCODING_BIT_2 = 0x0002;
	
	
	/** The XML encoding: UTF-8 */
	public static final int ENCODING_UTF8 = 0;
	
	/** The XML encoding: UTF-16BE */
	public static final int ENCODING_UTF16BE = ENCODING_BIT_2;
	
	/** The XML encoding: UTF-16LE */
	public static final int ENCODING_UTF16LE = ENCODING_BIT_1 | ENCODING_BIT_2;
	/** The encoding mask */
	private static final int ENCODING_MASK = 0x0003;

// =================================================================================================
	
	/** packet padding size in characters */
	private int padding = 2048;
	/** the line terminator */
	private String newline = "\n";
	/** the string for one level of indentation */
	private String indent = "  ";
	/** number of levels to start indent */
	private int baseIndent = 0;
	/** whether the output is sorted */
	private boolean sorted  = false;
	
	
	/**
	 * Creates an instance of {@link XmpSerializeOptions}
	 */
	public XmpSerializeOptions() {
		// empty
	}
	
	/**
	 * Creates an instance of {@link XmpSerializeOptions} with the option
	 * bitfield parameter
	 * 
	 * @param options the options as a 32bit integer
	 * @throws XMPException thrown if the options are not valid
	 */
	public XmpSerializeOptions(int options) throws XMPException {
		// Validation is left to Options; per the doc above, rejected bits raise XMPException.
		super(options);
	}
	
	/**
	 * @return a copy of this {@link XmpSerializeOptions}
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Rebuilds through the int constructor, so the option bits are validated again. If that
		// throws, null is returned instead of a copy.
		try {
			XmpSerializeOptions t = new XmpSerializeOptions(this.getOptions());
			t.setBaseIndent(baseIndent);
			t.setIndent(indent);
			t.setNewline(newline);
			t.setPadding(padding);
			return t;
		} catch(XMPException e) {
			return null;
		}
	}
	
	/**
	 * @return Returns the value of a desired padding to include in the XMP Packet.
	 */
	public int getPadding() {
		return this.padding;
	}
	
	/**
	 * @return Returns if requesting a read-only packet.
	 */
	public boolean isReadOnlyPacket() {
		return getOption(XmpSerializeOptions.READONLY_PACKET);
	}
	
	/**
	 * @return Returns if serializing in normal form.
	 */
	public boolean isNormalized() {
		return getOption(XmpSerializeOptions.NORMALIZED);
	}
	
	/**
	 * @return true if sorting the properties or false if output in internal order.
	 */
	public boolean isSortProperties() {
		return getOption(XmpSerializeOptions.SORT_PROPERTIES);
	}
	
	/**
	 * @return Returns if using the compact format.
	 */
	public boolean isUseCompactFormat() {
		return getOption(XmpSerializeOptions.USE_COMPACT_FORMAT);
	}
	
	/**
	 * Sets the base indent level.
	 * 
	 * @param baseIndent the base indent as a number of levels
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setBaseIndent(int baseIndent) {
		this.baseIndent = baseIndent;
		return this;
	}
	
	/**
	 * Sets if using UTF16 for big-endian encoding for serialization
	 * 
	 * @param useUTF16BE use UTF16BE serialization
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setUTF16BE(boolean useUTF16BE) {
		// Clears both encoding bits first, so choosing BE drops any LE setting and false leaves
		// UTF-8. With true, 0x0043 (compact, LE) becomes 0x0040 and then 0x0042.
		this.setOption(ENCODING_MASK, false);
		this.setOption(ENCODING_UTF16BE, useUTF16BE);
		return this;
	}
	
	/**
	 * Sets if using UTF16 for little-endian encoding for serialization
	 * 
	 * @param useUTF16LE use UTF16LE serialization
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setUTF16LE(boolean useUTF16LE) {
		// Same two steps as setUTF16BE. LE sets both bits (0x3), so true turns 0x0040 into 0x0043.
		this.setOption(ENCODING_MASK, false);
		this.setOption(ENCODING_UTF16LE, useUTF16LE);
		return this;
	}
	
	/**
	 * @param requestExactPacketLength if the padding value is the overall packet length
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setExactPacketLength(boolean requestExactPacketLength) {
		this.setOption(XmpSerializeOptions.EXACT_PACKET_LENGTH, requestExactPacketLength);
		return this;
	}
	
	/**
	 * @param includeThumbnailPad if the padding value includes a thumbnail.
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setIncludeThumbnailPad(boolean includeThumbnailPad) {
		this.setOption(XmpSerializeOptions.INCLUDE_THUMBNAIL_PAD, includeThumbnailPad);
		return this;
	}
	
	/**
	 * @param indent each level is indented with this string. Defaults to two spaces
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setIndent(String indent) {
		this.indent = indent;
		return this;
	}

	/**
	 * @param newline the line terminator. Defaults to "\n"
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setNewline(String newline) {
		this.newline = newline;
		return this;
	}
	
	/**
	 * @param omitPacketWrapper if omittig the <code>&lt;?xpacket...?&gt;</code> wrapper
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setOmitPacketWrapper(boolean omitPacketWrapper) {
		this.setOption(XmpSerializeOptions.OMIT_PACKET_WRAPPER, omitPacketWrapper);
		return this;
	}
	
	/**
	 * @param omitXmpMetaElement if omitting the <tt>x:xmpmeta</tt> XML element start and end tags.
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setOmitXmpMetaElement(boolean omitXmpMetaElement) {
		this.setOption(XmpSerializeOptions.OMIT_XMPMETA_ELEMENT, omitXmpMetaElement);
		return this;
	}
	
	/**
	 * @param padding An optional packet padding size, in characters.
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setPadding(int padding) {
		this.padding = padding;
		return this;
	}
	
	/**
	 * @param albe if requesting a read-only packet
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setReadOnlyPacket(boolean albe) {
		this.setOption(XmpSerializeOptions.READONLY_PACKET, albe);
		return this;
	}
	
	/**
	 * @param normalize if serializing in normal form.
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setNormalize(boolean normalize) {
		this.setOption(XmpSerializeOptions.NORMALIZED, normalize);
		return this;
	}
	
	/**
	 * @param sort if sorting the properties.
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setSortProperties(boolean sort) {
		this.setOption(XmpSerializeOptions.SORT_PROPERTIES, sort);
		return this;
	}
	
	/**
	 * @param compact <code>true<code/> if serializing in compact form.
	 * @return This, such that calls can be chained.
	 */
	public XmpSerializeOptions setUseCompactFormat(boolean compact) {
		this.setOption(XmpSerializeOptions.USE_COMPACT_FORMAT, compact);
		return this;
	}
	
// =================================================================================================
	
	/**
	 * @return Returns the base number of levels of indentation to be applied to the output
	 * serialization. The default is 0.
	 */
	public int getBaseIndent() {
		return this.baseIndent;
	}
	
	/**
	 * @return true if the encoding is UTF16 big-endian
	 */
	public boolean isUTF16BE() {
		// Compares the whole two-bit field, so LE (0x3) isn't reported as BE even though it
		// includes bit 0x2.
		return (this.getOptions() & ENCODING_MASK) == ENCODING_UTF16BE;
	}
	
	/**
	 * @return true if the encoding is UTF16 little-endian
	 */
	public boolean isUTF16LE() {
		// True only when both encoding bits are set.
		return (this.getOptions() & ENCODING_MASK) == ENCODING_UTF16LE;
	}
	
	/**
	 * @return Returns the string encoding to use for the serialized XMP. One of
	 * "UTF-8", "UTF-16BE", or "UTF-16LE". The default is "UTF-8".
	 */
	public String getEncoding() {
		// At most one of the two checks can be true, so their order doesn't matter. A field of 0
		// or 0x1 falls through to UTF-8.
		if(isUTF16BE()) {
			return "UTF-16BE";
		} else if(isUTF16LE()) {
			return "UTF-16LE";
		} else {
			// use UTF-8 as the default
			return "UTF-8";
		}
	}
	
	/**
	 * @return Returns if the padding value is the overall packet length.
	 */
	public boolean isExactPacketLength() {
		return this.getOption(XmpSerializeOptions.EXACT_PACKET_LENGTH);
	}
	
	/**
	 * @return Returns if the padding allowance is for a thumbnail. Defaults to <code>false</code>.
	 */
	public boolean isIncludeThumbnailPad() {
		return this.getOption(XmpSerializeOptions.INCLUDE_THUMBNAIL_PAD);
	}
	
	/**
	 * @return Returns the string to use for one level of indentation. The default is two spaces.
	 */
	public String getIndent() {
		return this.indent;
	}
	
	/**
	 * @return Returns the string to use for a line terminator. The default is "\n".
	 */
	public String getNewline() {
		return this.newline;
	}
	
	/**
	 * @return Returns <code>true</code> if omitting the packet wrapper.
	 */
	public boolean isOmitPacketWrapper() {
		return this.getOption(XmpSerializeOptions.OMIT_PACKET_WRAPPER);
	}
	
	/**
	 * @return Returns the sorted flag.
	 */
	public boolean isSorted() {
		return this.sorted;
	}
	
	/**
	 * @return Returns <code>true</code> if omitting the <tt>x:xmpmeta</tt> XML element.
	 */
	public boolean isOmitXmpMetaElement() {
		return getOption(XmpSerializeOptions.OMIT_XMPMETA_ELEMENT);
	}

// =================================================================================================
	
	/**
	 * @see Options#defineOptionName(int)
	 */
	@Override
	protected String defineOptionName(int option) {
		// Names only the single flags listed. Any other value, including combined bits, gives
		// null.
		switch(option) {
			case OMIT_PACKET_WRAPPER:
				return "OMIT_PACKET_WRAPPER";
			case READONLY_PACKET:
				return "READONLY_PACKET";
			case USE_COMPACT_FORMAT:
				return "USE_COMPACT_FORMAT";
			case INCLUDE_THUMBNAIL_PAD:
				return "INCLUDE_THUMBNAIL_PAD";
			case EXACT_PACKET_LENGTH:
				return "EXACT_PACKET_LENGTH";
			case OMIT_XMPMETA_ELEMENT:
				return "OMIT_XMPMETA_ELEMENT";
			case NORMALIZED:
				return "NORMALIZED";
			default:
				return null;
		}
	}
	
	/**
	 * @see Options#getValidOptions()
	 */
	@Override
	protected int getValidOptions() {
		// Bits OR-ed into one mask: 0x0003 | 0x0010 | 0x0020 | 0x0040 | 0x0080 | 0x0100 | 0x0200 |
		// 0x1000 | 0x2000 = 0x33F3.
		return OMIT_PACKET_WRAPPER
			| READONLY_PACKET
			| USE_COMPACT_FORMAT
			| SORT_PROPERTIES
			| ENCODING_MASK
			| INCLUDE_THUMBNAIL_PAD
			| EXACT_PACKET_LENGTH
			| OMIT_XMPMETA_ELEMENT
			| NORMALIZED;
	}
}
