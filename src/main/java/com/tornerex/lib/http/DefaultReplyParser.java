/*
 * Turns a reply string into a ReqReply by locating the "OK", "obj" and "msg" keys with plain text
 * search instead of a JSON parser. The key positions are sorted, and each value is cut from the
 * end of its key to one character before the next key, or before the last character of the string.
 * A missing "OK" key gives a reply without a parsed code; a bad cut or a non-numeric code gives
 * REQUEST_CODE_ERR_JSON. The nested Gson deserializer reads the same three fields from a
 * JsonObject.
 */
package com.tornerex.lib.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.tornerex.lib.http.config.ResultCode;
import com.tornerex.lib.http.data.ReqReply;
import com.tornerex.lib.util.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DefaultReplyParser implements IReplyParser, Comparator<Integer> 
{
    public static final String REPLY_RESULT = "\"OK\":";
    public static final String DATA_RESULT = "\"obj\":";
    public static final String MSG_RESULT = "\"msg\":";
    public static final String DATA = "obj";
    //返回数据没有obj字段但是有OK字段
    public static final String RETURN_NO_OBJ = "return_ok_but_no_obj";
    
	@Override
	public ReqReply parser(String resultStr)
	{
	    return parserByGson(resultStr);
	}
	
	/**
	 * Despite its name, this always uses the hand parser; TornerexGsonAnswer is not used on this
	 * path.
	 */
	protected ReqReply parserByGson(String resultStr) 
	{
		return parserByHand(resultStr);
	}
	
	protected ReqReply parserByHand(String resultStr)
	{
	    ReqReply data = new ReqReply();
	    Logger.log(Logger.SCOPE.PROXY, "setReply parserByHand" + resultStr);
	    resultStr = (resultStr == null ? "" : resultStr);
	    // Without the "OK" key nothing is parsed, and the ReqReply is returned as constructed.
	    int replyStartPos = resultStr.indexOf(REPLY_RESULT);
	    if (replyStartPos != -1)
	    {
	        int dataStartPos = resultStr.indexOf(DATA_RESULT);
	        int msgStartPos = resultStr.indexOf(MSG_RESULT);
	        // sorted key positions; each value ends just before the next key starts
	        List<Integer> index = new ArrayList<Integer>();
	        index.add(replyStartPos);
	        index.add(dataStartPos);
	        index.add(msgStartPos);
            // Missing keys are -1 and sort first, so they never act as the end of a value that is
            // present.
            Collections.sort(index, this);
            try
            {
                // Example: {"OK":0,"obj":{"a":1},"msg":"hi"} has keys at 1, 8 and 22 and length
                // 33. The code is substring(6,7)="0", obj is substring(14,21)={"a":1}, and msg is
                // substring(29,31)="hi".
                String replyCodeStr = resultStr.substring(replyStartPos + REPLY_RESULT.length(), getEndIndex(replyStartPos, index, resultStr));
                int replyCode = Integer.parseInt(replyCodeStr);
                data.setCode(replyCode);
                if (dataStartPos != -1)
                {
                    String content = resultStr.substring(dataStartPos + DATA_RESULT.length(), getEndIndex(dataStartPos, index, resultStr));
                    data.setContent(content);
                }
                if (msgStartPos != -1)
                {
                    // The +1 and -1 strip the quotes around the msg value, so msg is expected to
                    // be a quoted string.
                    String msg = resultStr.substring(msgStartPos + MSG_RESULT.length() + 1, getEndIndex(msgStartPos, index, resultStr) - 1);
                    data.setMsg(msg);
                }
            }
            catch (IndexOutOfBoundsException e)
            {
                e.printStackTrace();
                Logger.log(Logger.SCOPE.PROXY, "IndexOutOfBoundsException json string:" + resultStr);
                data.setCode(ResultCode.REQUEST_CODE_ERR_JSON);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                Logger.log(Logger.SCOPE.PROXY, "NumberFormatException json string:" + resultStr);
                data.setCode(ResultCode.REQUEST_CODE_ERR_JSON);
            }
            
            index.clear();
            Logger.log(Logger.SCOPE.PROXY, "setReply parserByHand end");
	    }
	    return data;
	}
	
	/**
	 * Returns the index just before the next key, which drops the separating comma. For the last
	 * key it returns length-1, which drops the final character, normally the closing brace.
	 */
	protected int getEndIndex(int startIndex, List<Integer> index, String result)
	{
	    int indexPosInList = index.indexOf(startIndex);
	    if (indexPosInList == index.size() - 1)
	    {
	        return result.length() - 1;
	    }
	    else
	    {
	        return index.get(indexPosInList + 1) - 1;
	    }
    }

    @Override
    public int compare(Integer lhs, Integer rhs)
    {
        // Plain ascending order, used to sort the key positions.
        return lhs < rhs ? -1 : (lhs > rhs ? 1 : 0);
    }
    
	
	/**
	 * Gson deserializer for the same reply shape. obj and msg are stored through
	 * JsonElement.toString(), so a string msg keeps its JSON quotes.
	 */
	public static class TornerexGsonAnswer implements JsonDeserializer<TornerexGsonAnswer>
	{
		private static  final String KEY_OK = "OK";
		private static final String KEY_OBJ = "obj";
		private static final String KEY_MSG = "msg";
		
		public int OK;
		public String obj;
		public String msg;

		@Override 
		public TornerexGsonAnswer deserialize(JsonElement json, Type arg1, JsonDeserializationContext context) throws JsonParseException 
		{
			JsonObject jsonObject = (JsonObject)json;
			TornerexGsonAnswer res = new TornerexGsonAnswer();
			res.OK = jsonObject.get(KEY_OK).getAsInt();
			Logger.log(Logger.SCOPE.PROXY, "setReply 1");
			JsonElement objElement = jsonObject.get(KEY_OBJ);
			if (objElement != null)
			{
				res.obj = objElement.toString();
			}
			Logger.log(Logger.SCOPE.PROXY, "setReply 2");
			JsonElement msgElement = jsonObject.get(KEY_MSG);
			if (msgElement != null)
			{
				res.msg = msgElement.toString();
			}
			Logger.log(Logger.SCOPE.PROXY, "setReply 3");
			return res;
		}
	}

	
	
	
}
