/*
 * Encrypts a stream of encoded input chunks with AES, DES or a generic stream cipher and emits the
 * result as encoded text. init must run first: it picks the cipher, draws a random IV and places
 * that IV at the head of pendingInput, so the IV is emitted before any ciphertext. update decodes
 * each chunk and passes it to processBlocks without the final flag, and finish passes the final
 * flag once. Output goes to the sink, or collects in outputBuffer when there is no sink.
 */
package EvvoTor;

import java.security.SecureRandom;

class CipherStreamEncryptor extends BaseCipherStream 
{
	/**
	 * When null, encoded output accumulates in outputBuffer instead of being written out.
	 */
	private CipherOwner sink; 					//externally supplied stream to write to
	private ByteBuffer algorithmName = new ByteBuffer();//encryption algorithm name
	private DesCipher      desCipher;
	private AesCipher  	   aesCipher;
	private StreamCipher    otherCipher;
	/**
	 * Holds bytes not yet encoded; between calls it keeps fewer than 3 of them, and finish empties
	 * it.
	 */
	private ByteArrayWindow pendingInput = new ByteArrayWindow();//internal stream to hold partial data, output must be multiple of 3
	/**
	 * Gathers emitted text only at log level 3; finish logs it and clears it.
	 */
	private ByteBuffer      debugLog = new ByteBuffer();

	private ByteBuffer      outputBuffer = new ByteBuffer();
	
	public CipherStreamEncryptor()
	{
		super(null,new Object());
	}

	public void init(CipherOwner sink_,ByteArrayWindow initialData,String algorithm)
	{
		ByteBuffer key = new ByteBuffer();
		
		sink = sink_;
		
		// Only the buffer's length is used below, to size the IV.
		resetKeyBuffer(algorithm,key);
		
		// IV length follows the key buffer: 16 bytes for the AES names, 8 for DES and 3DES, and 0
		// for anything else. 3DES still goes to the generic cipher branch but with an 8-byte IV.
		byte[] iv = new byte[key.length()];
		new SecureRandom().nextBytes(iv);
		
		outputBuffer.clear();
		
		algorithmName.setText(algorithm);
		debugLog.clear();

		if(sink != null)
			setLogContext(sink.getLogContext());
		logMessage("Starting to encrypt data.");
		logMessage(Messages.format("Algorithm: {0}.",algorithm));

		if(sameText(algorithmName.getText(),"AES128") ||
				sameText(algorithmName.getText(),"AES192") ||
				sameText(algorithmName.getText(),"AES256"))
		{
			aesCipher = new AesCipher(null,new Object());
			
			int size = 128;
			if(sameText(algorithmName.getText(),"AES192"))size = 192;
			if(sameText(algorithmName.getText(),"AES256"))size = 256;
			
			aesCipher.setKeySize(size);//128 or 192 or 256
			aesCipher.setKey(initialData.getBytes());
			aesCipher.setIv(iv);
		}
		else if(sameText(algorithmName.getText(),"DES"))
		{
			desCipher = new DesCipher(null,new Object());
			desCipher.setKey(initialData.getBytes());
			desCipher.setIv(iv);
		}
		else // any other algorithm
		{
			otherCipher = new StreamCipher(null,new Object());
			otherCipher.setKey(initialData.getBytes());
			otherCipher.setIv(iv);
		}
		
		// The IV is queued ahead of all ciphertext, so the first emitted text begins with it.
		pendingInput.set(iv,iv.length);		
	}

	@Override
	public void update(String input)
	{
		// Non-final: the cipher may hold back bytes until more input or finish arrives.
		byte[] decoded = HexCodec.decode(input);
		processBlocks(decoded,false);
	}

	@Override
	public void finish()
	{
		// The final flag makes the cipher flush its last bytes, and every pending byte is encoded.
		processBlocks(emptyInput,true);

		logMessage("Encrypting finished.");
		logDetail(Messages.format("Encrypt result: {0}",debugLog.getText()));
		debugLog.clear();
	}

	/**
	 * Repeats init's name test, so the cipher chosen here is the one init created.
	 */
	private void processBlocks(byte[] blocks,boolean last)
	{
		byte[] encrypted = null;
		
		// AES encrypts block by block
		if(sameText(algorithmName.getText(),"AES128") ||
				sameText(algorithmName.getText(),"AES192") ||
				sameText(algorithmName.getText(),"AES256"))
		{
			encrypted = aesCipher.process(blocks,last);
		}
		else if(sameText(algorithmName.getText(),"DES"))
			encrypted = desCipher.process(blocks,last);
		else
			encrypted = otherCipher.process(blocks,last);

		// A non-final call that yields no cipher bytes writes nothing.
		if(encrypted.length > 0 || last)
		{
			pendingInput.append(encrypted);

			// Rounds down to a multiple of 3. With 16 IV bytes plus 16 cipher bytes pending, 32
			// gives 30, so 30 are encoded and 2 wait for the next call.
			int unencodedLen = (pendingInput.length() / 3) * 3;

			ByteBuffer encodedOutput = new ByteBuffer();
			ByteArrayWindow activeWindow = new ByteArrayWindow();
			if(last)//process any trailing bytes
				unencodedLen = pendingInput.length();
			activeWindow.set(pendingInput.getBytes(),unencodedLen);
			encodedOutput.setText(HexCodec.normalize(HexCodec.encode(activeWindow.getBytes(),false)));
			
			// Drops the encoded prefix so only the remainder stays queued.
			removeLeading(pendingInput,unencodedLen);
			
			logDebugOutput(encodedOutput.getText());
			if(sink != null)
				sink.write(0,encodedOutput.getText());
			else
				outputBuffer.append(encodedOutput.getText());
		}
	}
	
	private void logDebugOutput(String str)
	{
		// collect the output only at log level 3
		if(getLogContext() != null &&
			getLogContext().getLevel() == 3)
			debugLog.append(str);
	}
	
	/**
	 * AES256 gives 128 / 8 = 16 bytes and DES gives 64 / 8 = 8 bytes; any other name gives 0.
	 */
	private void resetKeyBuffer(String algorithm,ByteBuffer key)
	{
		int keyLen = 0;
		if(sameText(algorithm,"AES128") ||
				sameText(algorithm,"AES192") ||
				sameText(algorithm,"AES256"))
		{
			keyLen = 128;
		}
		if(sameText(algorithm,"DES") ||
				sameText(algorithm,"3DES"))
		{
			keyLen = 64;
		}
		keyLen = keyLen / 8;
		
		key.clear();
		BufferUtils.fill(key,keyLen);
	}
}
