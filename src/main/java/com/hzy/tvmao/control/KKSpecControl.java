/*
 * Static entry points that turn callback-style requests into calls on API objects. Each method
 * builds a KookongApi or PlayingProgramApi, or takes the DefaultLineupApi singleton, and wraps the
 * IRequestResult with RequestResultAdapter.adapt. None of them returns a value, so results arrive
 * only through the callback. The two replaceParams overloads stamp the "s" tag and the
 * CHANNEL_FOR_APP value onto outgoing parameters, and the URL constants name the server path for
 * each request kind.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.param.SearchPlayingParam;
import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.model.legacy.api.ApiClient;
import com.hzy.tvmao.model.legacy.api.ApiParams;
import com.kookong.app.data.ChannelData;
import com.kookong.app.data.CompetitionDetailData;
import com.kookong.app.data.DefaultChannelList;
import com.kookong.app.data.DramaDetailData;
import com.kookong.app.data.DramaEpisodeData;
import com.kookong.app.data.IrData;
import com.kookong.app.data.MovieDetailData;
import com.kookong.app.data.ObjectCounter;
import com.kookong.app.data.ObjectHeadData;
import com.kookong.app.data.PlayingProgramData;
import com.kookong.app.data.SearchData;
import com.kookong.app.data.StillsData;
import com.kookong.app.data.TvcolumnDetailData;
import com.kookong.app.data.TvcsectionData;

import java.util.HashMap;

public class KKSpecControl {
	/**
	 * Not final: reassigning it changes what both replaceParams overloads send as the "channel"
	 * parameter from then on.
	 */
	public static String CHANNEL_FOR_APP = "kookong";
	private static final String URL_WEB_SITE_WITH_SCHEMA = null;
	/**
	 * Each path constant is fixed at class load by appending its path to URL_WEB_SITE_WITH_SCHEMA.
	 */
	public static final String URL_API_DRAMA_EPI = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/dramaepidata";
	public static final String URL_API_GETIRDATABYID_TEST = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/testrc1";
	public static final String URL_API_GET_DRAMA_DETAIL = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/dramadetail";
	public static final String URL_API_GET_MOVIE_DETAIL = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/moviedetail";
	public static final String URL_API_GET_OBJECT_COUNTER = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/objcounter";
	public static final String URL_API_GET_OBJECT_HEADDATA = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/objectheaddata";
	public static final String URL_API_GET_SPORT_DETAIL = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/compdetail";
	public static final String URL_API_GET_STILLS_LIST = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/stillslist";
	public static final String URL_API_GET_TVCOLUMN_PERIODS = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/tvcsectiondata";
	public static final String URL_API_GET_TVCOLUMN_SUMAMARY = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/tvcolumndetail";
	public static final String URL_API_OBJECT_PICURL = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/picurl";
	public static final String URL_API_PLAYINGPROGRAM = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/playingprogram";
	public static final String URL_API_SEARCH_ALL = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/search";
	public static final String URL_API_SEARCH_CHANNEL = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/searchchannel";
	public static final String GET_LINEUP_DEFAULT = URL_WEB_SITE_WITH_SCHEMA
			+ "/m/defaultchannels";
	
	public static void getAllDefaultLineUps(final int countryId,
			final int language, final IRequestResult<DefaultChannelList> callback) {
		// Uses the shared singleton rather than the fresh instance the other methods create.
		DefaultLineupApi.getInstance().getDefaultLineups(countryId, language,
				RequestResultAdapter.adapt(callback));
	}

	public static void getChannelPlayingProgram(SearchPlayingParam param,
			String channelId, IRequestResult<PlayingProgramData> callback) {
		PlayingProgramApi api = new PlayingProgramApi();
		// The search parameters reach the API only as param.toString(), so that string form
		// decides the request; a null param throws here.
		api.getPlayingProgram(param.toString(), channelId, RequestResultAdapter.adapt(callback));
	}

	public static void getCountData(short objectType, String objectId,
			IRequestResult<ObjectCounter> callback) {
		KookongApi api = new KookongApi();
		// The argument order flips here: objectId goes first and objectType second, the reverse of
		// this method's own signature.
		api.getObjectCounter(objectId, objectType, RequestResultAdapter.adapt(callback));
	}

	public static void getDetailHeadData(String objectId,
			short objectType, int deviceIrLibId,
			IRequestResult<ObjectHeadData> callback) {
		KookongApi api = new KookongApi();
		// deviceIrLibId is forwarded as the third argument, with no checks here.
		api.getObjectHeadData(objectId, objectType, deviceIrLibId,
				RequestResultAdapter.adapt(callback));
	}

	public static void getDramaBaseData(String objectId,
			IRequestResult<DramaDetailData> callback) {
		KookongApi api = new KookongApi();
		api.getDramaDetail(objectId, RequestResultAdapter.adapt(callback));
	}

	public static void getDramaEpiData(String seriesId, int episodeIndex,
			IRequestResult<DramaEpisodeData> callback) {
		KookongApi api = new KookongApi();
		api.getDramaEpisodes(seriesId, episodeIndex, RequestResultAdapter.adapt(callback));
	}

	public static void getIrDataById_test(String irId,
			final IRequestResult<IrData> callback) {
		PlayingProgramApi api = new PlayingProgramApi();
		// Goes through PlayingProgramApi rather than KookongApi, as getChannelPlayingProgram does.
		api.getIrDataById(irId, RequestResultAdapter.adapt(callback));
	}

	public static void getMovieBaseData(String objectId,
			IRequestResult<MovieDetailData> callback) {
		KookongApi api = new KookongApi();
		api.getMovieDetail(objectId, RequestResultAdapter.adapt(callback));
	}

	public static void getObjectPicUrl(String objectId,
			String imgType, String defaultImgUrl, IRequestResult<String> callback) {
		KookongApi api = new KookongApi();
		api.getObjectPicUrl(objectId, imgType, defaultImgUrl,
				RequestResultAdapter.adapt(callback));
	}

	public static void getSearchChannelDataFromNet(String key,
			IRequestResult<ChannelData> callback) {
		KookongApi api = new KookongApi();
		api.searchChannel(key, RequestResultAdapter.adapt(callback));
	}

	public static void getSportsBaseData(String objectId,
			IRequestResult<CompetitionDetailData> callback) {
		KookongApi api = new KookongApi();
		api.getSportDetail(objectId, RequestResultAdapter.adapt(callback));
	}

	public static void getStillsData(short objectType, String objectId,
			IRequestResult<StillsData> callback) {
		KookongApi api = new KookongApi();
		// As in getCountData, objectId and objectType are passed in the reverse of this method's
		// parameter order.
		api.getStills(objectId, objectType, RequestResultAdapter.adapt(callback));
	}

	public static void getTVShowBaseData(String objectId,
			IRequestResult<TvcolumnDetailData> callback) {
		KookongApi api = new KookongApi();
		api.getTvColumnDetail(objectId, RequestResultAdapter.adapt(callback));
	}

	public static void getTVShowSectionData(String objectId,
			IRequestResult<TvcsectionData> callback) {
		KookongApi api = new KookongApi();
		api.getTvColumnSections(objectId, RequestResultAdapter.adapt(callback));
	}

	/**
	 * Changes and returns the same map. Any existing "s" or "channel" entries are overwritten, and
	 * a null map throws.
	 */
	public static HashMap<String, String> replaceParams(HashMap<String, String> params) {
		params.put("s", "android-kookong");
		params.put("channel", CHANNEL_FOR_APP);
		return params;
	}

	public static void searchAllProgram(String key, boolean isIllegal,
			IRequestResult<SearchData> callback) {
		KookongApi api = new KookongApi();
		// isIllegal is passed straight through; its meaning is decided downstream.
		api.searchAll(key, isIllegal, RequestResultAdapter.adapt(callback));
	}
	
	public static ApiParams replaceParams(ApiParams params) {
		// Unlike the map overload, this one also forces the HTTP protocol before adding the same
		// two parameters.
		params.setProtocol(ApiParams.Protocol.http);
		params.addParam("s", "android-kookong");
		params.addParam("channel", CHANNEL_FOR_APP);
		return params;
	}

	/**
	 * configure leaves the ApiParams untouched, unlike replaceParams, which sets the protocol and
	 * adds parameters.
	 */
	public static class NoOpApiCallback implements ApiClient.ApiCallback {

		@Override
		public void configure(ApiParams params) {
			
		}
		
	}

}
