/*
 * Holds a byte array that is both written and read as a sequence of tagged values: each value is a
 * one-byte type tag followed by big-endian payload bytes. The write methods append at length and
 * grow the array by 16 bytes whenever it is full. readValue consumes from position, which starts
 * at 0 and is separate from the write end. A buffer is filled from a stream, from setData or from
 * the writers, and is then parsed by calling readValue once per value.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DataBuffer
{
	/**
	 * Backing array; only indices below length hold loaded or written bytes, and the rest up to
	 * capacity is spare room.
	 */
	public byte[] data;
	private int length;
	private int capacity;
	/**
	 * Read cursor for readValue; the write methods never move it and setData leaves it unchanged.
	 */
	private int position;

	public DataBuffer()
	{
		this.data = new byte[16];
		this.length = 0;
		this.capacity = 16;
		this.position = 0;
	}

	/**
	 * The array is sized exactly to size, so bytes of a longer stream beyond it are never read. An
	 * IOException ends the loop silently and length keeps the count read so far, so a short or
	 * failing stream gives a shorter buffer rather than an error.
	 */
	public DataBuffer(InputStream stream, int size)
	{
		this.data = new byte[size];
		this.length = 0;
		this.capacity = size;
		this.position = 0;
		try {
			int count;
			// read may return fewer bytes than asked for, so the loop keeps requesting the
			// remaining size - length until the buffer is full or read returns 0 or -1.
			while(this.length < size && (count = stream.read(this.data, this.length, size - this.length)) > 0)
				this.length += count;
		} catch (IOException exception) {
		}
	}

	// Reads one value; its first byte gives the value's type.
	public final StoredValue readValue()
	{
		// Fields not set by the branch taken keep their defaults, so an unknown tag, the end of
		// the data or a payload cut short all give an empty value.
		StoredValue value = new StoredValue();

		if(this.position < this.length)
		{
			// The tag is a signed byte, so tags of 128 and above come out negative and fall to
			// default, which consumes only the tag byte.
			int charCode = this.data[this.position++];

			switch (charCode) {
				case 1:
				{
					// Tag 1 carries one byte that is skipped without being stored.
					if(this.position < this.length)
						this.position++;
					break;
				}
				case 8:
				{
					if(this.position + 1 < this.length)
					{
						// Masking with 0xff00 drops the sign extension of the Java byte; e.g.
						// bytes 0x80 0x41 give -128 << 8 & 0xff00 = 0x8000, OR 0x41 = 0x8041.
						int hiByte = this.data[this.position + 0] << 8 & 0xff00;
						int loByte = this.data[this.position + 1] & 0xff;
						int charVal = hiByte | loByte;
						value.charValue = (char)charVal;
						this.position += 2;
					}
					break;
				}
				case 7:
				{
					if(this.position + 1 < this.length)
					{
						int hiByte = this.data[this.position + 0] << 8 & 0xff00;
						int loByte = this.data[this.position + 1] & 0xff;
						// Tag 7 is a 16-bit count followed by that many 16-bit chars; if the data
						// runs out mid-array, the remaining slots stay '\0' and position stops
						// advancing.
						int length = hiByte | loByte;

						this.position += 2;
						if (length > 0)
						{
							value.charArray = new char[length];
							for(int index = 0; index < length; index ++)
							{
								if(this.position + 1 < this.length)
								{
									hiByte = this.data[this.position + 0] << 8 & 0xff00;
									loByte = this.data[this.position + 1] & 0xff;
									int charVal = hiByte | loByte;
									value.charArray[index] = (char)charVal;
									this.position += 2;
								}
							}
						}
					}
					break;
				}
				case 6:
				{
					if(this.position + 1 < this.length)
					{
						int hiByte = this.data[this.position + 0] << 8 & 0xff00;
						int loByte = this.data[this.position + 1] & 0xff;
						// Tag 6 is a 16-bit element count, then for each element a 16-bit length
						// followed by that many bytes, one byte per char; elements with length 0,
						// or with no length bytes left, stay null.
						int length = hiByte | loByte;

						this.position += 2;
						if(length > 0)
						{
							value.stringArray = new String[length];
							for(int index = 0; index < length; index ++)
							{
								if(this.position + 1 < this.length)
								{
									hiByte = this.data[this.position + 0] << 8 & 0xff00;
									loByte = this.data[this.position + 1] & 0xff;
									int elemLen = hiByte | loByte;
									this.position += 2;
									if(elemLen > 0)
									{
										char charArray[] = new char[elemLen];
										for(int k = 0; k < charArray.length; k++)
										{
											if(this.position < this.length)
											{
												int byteVal = this.data[this.position];
												charArray[k] = (char)byteVal;
												this.position++;
											}
										}
										value.stringArray[index] = new String(charArray);
									}
								}
							}
						}
					}
					break;
				}
				case 5:
				{
					if(this.position + 3 < this.length)
					{
						int byte1 = this.data[this.position + 0] << 24 & 0xff000000;
						int byte2 = this.data[this.position + 1] << 16 & 0xff0000;
						int byte3 = this.data[this.position + 2] << 8 & 0xff00;
						int byte4 = this.data[this.position + 3] & 0xff;
						// Tag 5, as written by writeString, is a 32-bit length followed by one
						// byte per char, masked to 0..255; a length of 0 or less leaves
						// stringValue null rather than empty.
						int length = byte1 | byte2 | byte3 | byte4;
						this.position += 4;
						if (length > 0)
						{
							char chars[] = new char[length];
							for(int i = 0; i < length; i ++)
							{
								if(this.position < this.length)
								{
									chars[i] = (char)(this.data[this.position] & 0xff);
									this.position++;
								}
							}
							value.stringValue = new String(chars);
						}
					}
					break;
				}
				case 4:
				{
					if(this.position + 3 < this.length)
					{
						int byte1 = this.data[this.position + 0] << 24 & 0xff000000;
						int byte2 = this.data[this.position + 1] << 16 & 0xff0000;
						int byte3 = this.data[this.position + 2] << 8 & 0xff00;
						int byte4 = this.data[this.position + 3] & 0xff;
						// Tag 4 is a 32-bit count followed by that many 32-bit ints; the array
						// gets the full count even if fewer ints remain, leaving the tail as 0.
						int length = byte1 | byte2 | byte3 | byte4;
						this.position += 4;

						if(length > 0)
						{
							value.intArray = new int[length];
							for(int index = 0; index < length; index ++)
							{
								if(this.position + 3 < this.length)
								{
									byte1 = this.data[this.position + 0] << 24 & 0xff000000;
									byte2 = this.data[this.position + 1] << 16 & 0xff0000;
									byte3 = this.data[this.position + 2] << 8 & 0xff00;
									byte4 = this.data[this.position + 3] & 0xff;
									value.intArray[index] = byte1 | byte2 | byte3 | byte4;
									this.position += 4;
								}
							}
						}

					}
					
					break;
				}
				case 3:
				{
					if(this.position < this.length)
					{
						// Tag 3 reads any nonzero byte as true, which covers the 1 that
						// writeBoolean writes.
						if (this.data[this.position] == 0)
							value.boolValue = false;
						else
							value.boolValue = true;
						this.position++;
					}
					break;
				}
				case 2:
				{
					if(this.position + 3 < this.length)
					{
						int byte1 = this.data[this.position + 0] << 24 & 0xff000000;
						int byte2 = this.data[this.position + 1] << 16 & 0xff0000;
						int byte3 = this.data[this.position + 2] << 8 & 0xff00;
						int byte4 = this.data[this.position + 3] & 0xff;

						// Tag 2, as written by writeInt; e.g. bytes 00 00 01 2C assemble to 0x12C
						// = 300, and negative values come back intact because all four bytes are
						// kept.
						value.intValue = byte1 | byte2 | byte3 | byte4;
						this.position += 4;
					}
					break;
				}
				default:
				break;

			}
		}

		return value;
	}

	/**
	 * Makes the whole new array readable by setting length and capacity to its size.
	 */
	public final void setData(byte[] dt)
	{
		this.data = dt;
		this.capacity = this.data.length;
		this.length = this.data.length;
	}

	/**
	 * Writes tag 5, the length as four big-endian bytes, then only the low 8 bits of each char, so
	 * a char above 255 does not come back unchanged through readValue.
	 */
	public final void writeString(String value)
	{
		this.writeByte((byte) 5);
		this.writeByte((byte) (value.length() >> 24 & 0xff));
		this.writeByte((byte) (value.length() >> 16 & 0xff));
		this.writeByte((byte) (value.length() >> 8 & 0xff));
		this.writeByte((byte) (value.length() & 0xff));

		for(int i = 0; i < value.length(); i ++)
		{
			this.writeByte((byte)(value.charAt(i) & 0xff));
		}
	}

	public final void writeBoolean(boolean value)
	{
		this.writeByte((byte) 3);
		if (value)
		{
			this.writeByte((byte) 1);
		}
		else
		{
			this.writeByte((byte) 0);
		}
	}

	public final void writeInt(int value)
	{
		this.writeByte((byte) 2);
		this.writeByte((byte) (value >> 24 & 0xff));
		this.writeByte((byte) (value >> 16 & 0xff));
		this.writeByte((byte) (value >> 8 & 0xff));
		this.writeByte((byte) (value & 0xff));
	}

	/**
	 * Appends at length; when the array is full it grows by 16 bytes first, so each single write
	 * has room.
	 */
	private void writeByte(byte b)
	{
		if(this.length < this.capacity)
		{
			this.data[this.length] = b;
			this.length ++;
		}
		else
		{
			this.grow(16);
			this.data[this.length] = b;
			this.length ++;
		}
	}

	/**
	 * Copies every old byte, spare room included, into an array size bytes larger.
	 */
	private void grow(int size)
	{
		byte[] newData = new byte[this.capacity + size];
		for(int index = 0; index < this.capacity; index ++)
		{
			newData[index] = this.data[index];
		}
		this.capacity += size;
		this.data = newData;
	}
}
