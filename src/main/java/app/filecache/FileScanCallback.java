/*
 * Answers each file with a boolean: b reads the file in full, decodes it with the owner's codec
 * and classifies the bytes through FileCacheManager.access$2200, while c tells the owner's store
 * the scan has finished and a does nothing.
 */
package app.filecache;

import java.io.File;
import java.io.FileInputStream;

class FileScanCallback implements com.umeng.a.v.b_2 {

	final FileCacheManager		owner;


	FileScanCallback( FileCacheManager paramEb )
	{
		super();

		this.owner = paramEb;
	}


	@Override
	public void a( File paramFile )
	{
	}


	@Override
	public void c( File paramFile )
	{
		owner.store.onScanFinished();
	}


	@Override
	public boolean b( File paramFile )
	{
		byte[] dataRead;
		FileInputStream ins = null;

		try
		{
			try
			{
				ins = new FileInputStream( paramFile );
				dataRead = StreamUtil.readFully( ins );
			}
			finally
			{
				StreamUtil.closeQuietly( ins );
			}
		}
		catch( Exception exIO )
		{
			return false;
		}

		try
		{
			final byte[] dataDecrypt = owner.codec.decode( dataRead );

			final int dataVerify;
			if( dataDecrypt == null )
			{
				dataVerify = 1;
			}
			else
			{
				dataVerify = FileCacheManager.access$2200( owner, dataDecrypt );
			}

			// A null decode counts as result 1, which yields false unless owner.keepAll is set;
			// result 2 first flushes the store if it needs it; any read or decode exception yields
			// false.
			if( 2 == dataVerify && owner.store.needsFlush() )
			{
				owner.store.flush();
			}

			if( !owner.keepAll && 1 == dataVerify )
			{
				return false;
			}

			return true;
		}
		catch( Exception exc )
		{
			return false;
		}
	}

}
