package it.welledex.argmobpagamenti;

// This version only handles primitive data
public class Tlv 
{
	private int tag;        // tag
	private int valueLength;// value length
	private byte [] data;   // data is tag's value
	private int dataObjectLength; // a data object is a tag + tag's length + tag's value
	
	// parameter tag is a byte array;bytes length should from 1 to 4
	private void formatTag(byte [] tag,int offset)
	{
		int tagSize = getTagSize();
		for(int i = 0;i<tagSize;i++)
			tag[offset+i] = (byte)(this.tag >> (tagSize-(i+1))*8);
	}
	
	// parameter len is a byte array;len length may be from 1 to 5
	private void formatLen(byte [] len,int offset)
	{
		if(valueLength < 128)
			len[offset] = (byte)(valueLength); // 00~127
		else
		{
			int lenSize = getLenSize();
			len[offset] = (byte)(0x80+lenSize-1); // length has more one byte
			for(int i = 1;i<lenSize;i++)
				len[offset+i] = (byte)(valueLength >> (lenSize-(i+1))*8); 
		}
	}
	
	private int getTagSize()
	{
		if(tag <= 255)
			return 1;
		else if (tag <= 65535)
			return 2;
		else if(tag<= 16777215)
			return 3;
		else
			return 4;
	}
	
	private int getLenSize()
	{
		if(valueLength< 128)
			return 1;
		else if(valueLength<= 255)
			return 2;
		else if(valueLength<= 65535)
			return 3;
		else if(valueLength<= 16777215)
			return 4;
		else
			return 5;
	}
	
	// initialize tag
	public Tlv(int tag)
	{
		this.tag = tag;
		valueLength = 0;
	}
	
	// set tag's data
	public int setData(byte [] data)
	{
		this.valueLength = data.length;
		this.data = data.clone(); 
		return 0;
	}
	
	// change tag to byte-array format
	public byte[] getTlv()
	{
		int tagSize = getTagSize();
		int lenSize = getLenSize();
		int resultLen = tagSize + lenSize + data.length;
		byte [] tlv = new byte[resultLen];
		formatTag(tlv,0); // format tag byte
		formatLen(tlv,tagSize); // format length byte
		System.arraycopy(data, 0, tlv, tagSize+lenSize, data.length);
		return tlv;
	}
	
	//	make tlv format data to  TLV struct
	public Tlv(byte[] tlvFormatData, int offset,int[] parsedStartPosition)
	{
		int parsePosition = offset;
		
		// tlvFormatData should have more one byte
		if(tlvFormatData.length <= offset)
			return;

		if((tlvFormatData[parsePosition] & 0x1f) == 0x1f) // tag may have more two byte
		{
			this.tag = tlvFormatData[parsePosition] & 0xff;  // assure 2 or more byte tag 
			parsePosition++;
			this.tag <<= 8;
			this.tag += tlvFormatData[parsePosition] & 0xff;
			while((tlvFormatData[parsePosition] & 0x80) == 0x80) // tag has more bytes
			{
				parsePosition++;
				this.tag <<= 8;
				this.tag += tlvFormatData[parsePosition] & 0xff;
			}
			parsePosition++;
		}
		else
		{
			this.tag = tlvFormatData[parsePosition] & 0xff; // tag may have one byte
			parsePosition++;
		}
		
		if((tlvFormatData[parsePosition] & 0x80) == 0x80) // length may have other bytes
		{
			int lenSize = (tlvFormatData[parsePosition] & 0x7f)+1 ; //length bytes quantity
			valueLength = 0;
			for(int i = 1;i<lenSize;i++) // change length byte to quantity
			{
				parsePosition++;
				valueLength <<= 8;
				valueLength += tlvFormatData[parsePosition] & 0xff;
			}
			parsePosition++;
		}
		else
		{
			valueLength = tlvFormatData[parsePosition]; // length may have one bytes
			parsePosition++;
		}
		
		data = new byte[valueLength];
		System.arraycopy(tlvFormatData, parsePosition, data, 0, valueLength);
		dataObjectLength = parsePosition-offset+valueLength;
		parsedStartPosition[0] = parsePosition + valueLength;
	}
	
	public Tlv()
	{

	}	

	public void TlvParse(byte[] tlvFormatData, int offset,int[] parsedStartPosition)
	{
	    int parsePosition = offset;
	
	// tlvFormatData should have more one byte
		if(tlvFormatData.length <= offset)
			return;

	if((tlvFormatData[parsePosition] & 0x1f) == 0x1f) // tag may have more two byte
	{
		tag = tlvFormatData[parsePosition] & 0xff;  // assure 2 or more byte tag 
		parsePosition++;
		tag <<= 8;
		tag += tlvFormatData[parsePosition] & 0xff;
		while((tlvFormatData[parsePosition] & 0x80) == 0x80) // tag has more bytes
		{
			parsePosition++;
			tag <<= 8;
			tag += tlvFormatData[parsePosition] & 0xff;
		}
		parsePosition++;
	}
	else
	{
		tag = tlvFormatData[parsePosition] & 0xff; // tag may have one byte
		parsePosition++;
	}
	
	if((tlvFormatData[parsePosition] & 0x80) == 0x80) // length may have other bytes
	{
		int lenSize = (tlvFormatData[parsePosition] & 0x7f)+1 ; //length bytes quantity
		valueLength = 0;
		for(int i = 1;i<lenSize;i++) // change length byte to quantity
		{
			parsePosition++;
			valueLength <<= 8;
			valueLength += tlvFormatData[parsePosition] & 0xff;
		}
		parsePosition++;
	}
	else
	{
		valueLength = tlvFormatData[parsePosition]; // length may have one bytes
		parsePosition++;
	}
	
	data = new byte[valueLength];
	System.arraycopy(tlvFormatData, parsePosition, data, 0, valueLength);
	dataObjectLength = parsePosition-offset+valueLength;
	parsedStartPosition[0] = parsePosition + valueLength;
}
	
	// get object's tag
	public int getTag()
	{
		return tag;
	}
	
	// get object's value length
	public int getValueLen()
	{
		return valueLength;
	}
	
	// get object's data
	public byte[] getData()
	{
		byte[] res = new byte[valueLength];
		System.arraycopy(data, 0, res, 0, valueLength);
		return res;
	}
	

}
