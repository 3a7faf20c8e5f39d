/*
 * Client for the "EnterpriseServe" remote service, offering serverList and chinaMobile in blocking
 * and callback forms on top of AaceClient. Each call packs an EntServerParam into a byte array
 * through a static __pack method and sends it with invoke or asyncCall under the service and
 * method name. A blocking call then decodes the ResponseNode with the matching static __unpack
 * method into the caller's output object. The int it returns is the response retcode if that is
 * nonzero, else the result code read from the body, or -90006 when the body cannot be decoded. One
 * shared instance is reached through get().
 */
package com.belrebex.protocol.enterpriseserve;

import com.belrebex.component.aace.client.AaceClient;
import com.belrebex.component.aace.model.ResponseNode;
import com.belrebex.component.aace.packer.PackException;
import com.belrebex.component.aace.packer.Packer;
import com.belrebex.protocol.homepage.ChinaMobileInfo;
import com.belrebex.protocol.homepage.EntServerInfo;
import com.belrebex.protocol.homepage.EntServerParam;

import java.util.concurrent.locks.ReentrantLock;

public class EnterpriseServeClient extends AaceClient {

	/**
	 * Guards only the creation of the shared instance in get().
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile EnterpriseServeClient uniqInstance;
	/**
	 * Double-checked creation: the volatile field lets later callers skip the lock, and the second
	 * null check under the lock stops two threads that both saw null from each building an
	 * instance.
	 */
	public static EnterpriseServeClient get()
	{
		if( uniqInstance == null )
		{
			uniqLock_.lock();
			if( uniqInstance == null )
			{
				uniqInstance = new EnterpriseServeClient();
			}
			uniqLock_.unlock();
		}
		return uniqInstance;
	}

    public static byte[] __packServerList (EntServerParam param)
    {
        Packer packer = new Packer();
        // The array is sized to the struct's own size plus the two header bytes written below,
        // e.g. a param.size() of 10 gives 12 bytes; the whole array is returned, so size() must
        // match exactly what packData writes.
        byte[] data = new byte[param.size() + 2];

        packer.startPack(data);
        // The header that the unpack side expects: a field count of at least 1, then a field type
        // that must match 6.
        packer.putByte((byte) 1);
        packer.putByte((byte) 6);

        param.packData(packer);

        return data;
    }

    public static int __unpackServerList (ResponseNode _in_response,
            EntServerInfo param)
    {
        // A nonzero retcode is returned as it is, before the response data is read.
        int result = _in_response.getRetcode();
        if(result != 0) return result;

        Packer packer = new Packer();

        //set to packer
        packer.startUnpack(_in_response.getRspdata());

        //init return value
        try{
            // The body starts with an int result code; if that cannot be read, -90006 is returned.
            result = packer.unpackInt();
        }catch(PackException ex){
            return -90006;
        }

        try{

        // Checks the same two header bytes that __packServerList writes.
        if(packer.unpackByte() < 1)
            throw new PackException(3 , "PACK_LENGTH_ERROR");
        if(!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6))
            throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
        // A null output still gets a fresh object, so the body is read and validated, but the
        // decoded data is not passed back.
        if(param == null) param = new EntServerInfo();
        param.unpackData(packer);

        }catch(PackException ex){
            // A decoding failure turns only a zero result into -90006; a nonzero result from the
            // body is returned even when the struct after it is malformed.
            if(result == 0) return -90006;
        }

        return result;
    }

    public int serverList( EntServerParam param,
            EntServerInfo _out_param)
    {
        // Defaults are a timeout of 10000 and flush set to true.
        return serverList(param, _out_param, 10000, true);
    }

    public int serverList( EntServerParam param,
            EntServerInfo _out_param, int _out_timeout, boolean _out_flush)
    {
        ResponseNode _in_response;
        // The response goes straight into __unpackServerList, so the caller gets the retcode, the
        // body's result or -90006.
        _in_response = invoke("EnterpriseServe" ,"serverList" ,__packServerList(param) , _out_timeout, _out_flush);
        return __unpackServerList(_in_response, _out_param);
    }

    public boolean async_serverList( EntServerParam param,
            ServerListCallback callback)
    {
        return async_serverList(param, callback, 10000, true);
    }

    public boolean async_serverList( EntServerParam param,
            ServerListCallback callback, int _out_timeout, boolean _out_flush)
    {
        // Nothing is decoded here; the packed request and the callback are handed to asyncCall,
        // and its boolean is returned.
        return asyncCall("EnterpriseServe" ,"serverList" ,__packServerList(param), callback , _out_timeout, _out_flush);
    }

    public static byte[] __packChinaMobile (EntServerParam param)
    {
        // Same bytes as __packServerList; only the remote method name used by the callers differs.
        Packer packer = new Packer();
        byte[] data = new byte[param.size() + 2];

        packer.startPack(data);
        packer.putByte((byte) 1);
        packer.putByte((byte) 6);

        param.packData(packer);

        return data;
    }

    public static int __unpackChinaMobile (ResponseNode _in_response,
            ChinaMobileInfo param)
    {
        // Same decoding rules as __unpackServerList, filling a ChinaMobileInfo instead.
        int result = _in_response.getRetcode();
        if(result != 0) return result;

        Packer packer = new Packer();

        //set to packer
        packer.startUnpack(_in_response.getRspdata());

        //init return value
        try{
            result = packer.unpackInt();
        }catch(PackException ex){
            return -90006;
        }

        try{

        if(packer.unpackByte() < 1)
            throw new PackException(3 , "PACK_LENGTH_ERROR");
        if(!Packer.matchType(packer.unpackFieldType().baseType, (byte) 6))
            throw new PackException(5 , "PACK_TYPEMATCH_ERROR");
        if(param == null) param = new ChinaMobileInfo();
        param.unpackData(packer);

        }catch(PackException ex){
            if(result == 0) return -90006;
        }

        return result;
    }

    public int chinaMobile( EntServerParam param,
            ChinaMobileInfo _out_param)
    {
        // Same defaults as serverList: timeout 10000, flush true.
        return chinaMobile(param, _out_param, 10000, true);
    }

    public int chinaMobile( EntServerParam param,
            ChinaMobileInfo _out_param, int _out_timeout, boolean _out_flush)
    {
        ResponseNode _in_response;
        _in_response = invoke("EnterpriseServe" ,"chinaMobile" ,__packChinaMobile(param) , _out_timeout, _out_flush);
        return __unpackChinaMobile(_in_response, _out_param);
    }

    public boolean async_chinaMobile( EntServerParam param,
            ChinaMobileCallback callback)
    {
        return async_chinaMobile(param, callback, 10000, true);
    }

    public boolean async_chinaMobile( EntServerParam param,
            ChinaMobileCallback callback, int _out_timeout, boolean _out_flush)
    {
        return asyncCall("EnterpriseServe" ,"chinaMobile" ,__packChinaMobile(param), callback , _out_timeout, _out_flush);
    }

}
