package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

/**
 * The short-term forecast for the customer's home, one summary per day. The dashboard reply
 * carries one of these; process() caches the copy made from it. The list is never null.
 */
public class GetWeatherForecastSummariesResponse extends BaseResponse
{
    private ArrayList<WeatherForecastSummaryItem> mWeatherForecastSummaries = new ArrayList<>();

    public GetWeatherForecastSummariesResponse()
    {
    }

    /**
     * Copies the token status of the dashboard reply and the forecast it carries (none when it
     * carries no forecast).
     */
    public GetWeatherForecastSummariesResponse(GetDashboardResponse response)
    {
        setTokenStatus(response.getTokenStatus());
        GetWeatherForecastSummariesResponse forecast = response.getGetWeatherForecastSummariesResponse();
        if (forecast != null)
        {
            setWeatherForecastSummaries(forecast.getWeatherForecastSummaries());
        }
    }

    public ArrayList<WeatherForecastSummaryItem> getWeatherForecastSummaries()
    {
        return mWeatherForecastSummaries;
    }

    public void setWeatherForecastSummaries(ArrayList<WeatherForecastSummaryItem> weatherForecastSummaries)
    {
        mWeatherForecastSummaries = weatherForecastSummaries != null
                ? weatherForecastSummaries : new ArrayList<WeatherForecastSummaryItem>();
    }
}
