/*
 * Request identifier carrying a command number. getUrl maps the number to its server endpoint and
 * caches it, and isTheSame lets models match replies to the request they sent. The Parcelable part
 * writes only the command, so the id can be carried in a Parcel.
 */
package com.dallarel.tvroadon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallarel.tvroadon.RequestCommand;
import com.dallarel.tvroadon.proxy.RequestUrl;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.util.Logger;

public class CommandID extends AbstractProxyId implements RequestCommand, RequestUrl {
	
	private String url;
	
	public CommandID(int cmd) {
		super();
		this.cmd = cmd;
	}
	
	public String getUrl() {
		// Cached after the first successful lookup; several commands share one endpoint.
		if (url != null) {
			return url;
		}
		try {
			switch (cmd) {
				case CMD_GET_PLAZA:
				case CMD_UPDATE_PLAZA:
				case CMD_MORE_PLAZA:
					url = "http://app.tvserver.example/demo27/php/plaza.php";
					break;
					
				case CMD_GET_FULL_TOUR:
				case CMD_GET_MY_PROFILE:
					url = "http://app.tvserver.example/demo27/php/formAction.php";
					break;
			
				case CMD_LOGIN:
					url = "http://app.tvserver.example/demo27/php/loginAction.php";
					break;
					
				case CMD_GET_MY_TOURS:
				case CMD_GET_MORE_MY_TOURS:
					url = "http://app.tvserver.example/demo27/php/tourAction.php";
					break;
					
				case CMD_SPLASH:
					url = "http://app.tvserver.example/demo27/php/bannerAction.php";
					break;
					
				default:
					// An unknown command is logged and yields null; null is not cached, so each
					// later call looks it up and logs again.
					throw new Exception("Can not find target url with command id: " + cmd);
			}
		}
		catch (Exception e) {
			Logger.log(Logger.SCOPE.EXCEPTION, e.getMessage());
			url = null;
		}
		return url;
	}

	@Override
	public boolean isTheSame(AbstractProxyId id) {
		// Matching is by command only: two separate instances built with the same command match.
		if (id instanceof CommandID && id.getCmd() == cmd) {
			return true;
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only cmd is written; url is rebuilt lazily by getUrl after createFromParcel.
		dest.writeInt(cmd);
	}
	
	public static final Parcelable.Creator<CommandID> CREATOR = new Parcelable.Creator<CommandID>() {
        @Override
        public CommandID createFromParcel(Parcel source) {
            return new CommandID(source.readInt());
        }

        @Override
        public CommandID[] newArray(int size) {
            return new CommandID[size];
        }
    };
}
