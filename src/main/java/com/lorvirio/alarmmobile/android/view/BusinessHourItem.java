/*
 * History entry that adds two things to the base HistoryItem: it reads one value from the parsed
 * comment map into the event description, and it builds a "time, day" label relative to now.
 * getEventDescription calls ensureCommentParsed first, so doParseComment has set whoIs before it
 * is read. The relative label combines elapsed milliseconds with day-of-week values taken in the
 * zone from AlarmDateUtils.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.text.format.DateUtils;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

public class BusinessHourItem extends HistoryItem
{
    private Context context;
    private String whoIs;

    public BusinessHourItem(EventHistoryItem eventHistoryItem, String dateTimeFormatted, Context context) {
        super(eventHistoryItem, dateTimeFormatted, context, false, null, null);
        this.context = context;
    }

    @Override
    public void doParseComment(Map<String, String> commentsMap) {

        // Only the "ew" key is kept and other keys are ignored. If it is missing, whoIs stays null
        // and the description is left as it is.
        for(String key : commentsMap.keySet()) {
            switch (key) {
                case "ew":
                    whoIs = commentsMap.get(key);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getEventDescription() {
        ensureCommentParsed();
        String eventDescription = getEventHistoryItem().getEventDescription();

        if (!StringUtils.isNullOrEmpty(whoIs)) {
            // The format string receives two arguments: the original description first, then
            // whoIs.
            eventDescription = String.format(context.getString(R.string.business_hour_who_is), eventDescription, whoIs);
        }
        return eventDescription;
    }

    public String getBusinessHourRelativeTime(Date dateTime, Context context) {
        String relativeTime = StringUtils.getTimeFormatted(dateTime.getTime(), false, StringUtils.is24HourFormat(context))
                + ", ";

        Date currentTime = new Date();
        // Elapsed time from the event to now; for a future date it is negative, which makes it
        // less than a day.
        Long difference = currentTime.getTime() - dateTime.getTime();

        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTimeZone(AlarmDateUtils.getTimeZone());
        calendar.setTime(currentTime);
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);

        calendar.setTime(dateTime);
        int dateTimeDay = calendar.get(Calendar.DAY_OF_WEEK);

        // Less than a day apart, so different weekdays mean yesterday. For example, 23:00 Tuesday
        // seen at 01:00 Wednesday is 2 hours apart on different days and gives yesterday.
        if(difference < DateUtils.DAY_IN_MILLIS) {
            // Same day
            if(currentDay == dateTimeDay){
                relativeTime += context.getResources().getString(R.string.today_tab_title);
            }
            // last day
            else {
                relativeTime += context.getResources().getString(R.string.yesterday_tab_title);
            }
        }
        else if (difference > DateUtils.DAY_IN_MILLIS && difference < DateUtils.DAY_IN_MILLIS * 2) {
            // Between one and two days ago: only yesterday if the days of week are consecutive.
            boolean occuredYesterday = isNextDay(dateTimeDay, currentDay);
            // Example: seen Monday 09:00, an event at Sunday 08:00 is 25 hours old and
            // isNextDay(1, 2) is true, giving yesterday. An event at Saturday 20:00 is 37 hours
            // old and isNextDay(7, 2) is false, giving a date.
            if (occuredYesterday) {
                relativeTime += context.getResources().getString(R.string.yesterday_tab_title);
            } else {
                relativeTime += StringUtils.getDateFormatted(context, dateTime.getTime(), 26);
            }
        }
        else {
            // Long time ago
            relativeTime += StringUtils.getDateFormatted(context, dateTime.getTime(), 26);
        }

        return relativeTime;
    }

    private boolean isNextDay(int date1, int date2) {
        boolean areConsecutive = false;
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so Saturday to Sunday is the one
        // consecutive pair whose difference is not 1.
        if (date2 == Calendar.SUNDAY) {
            areConsecutive = date1 == Calendar.SATURDAY;
        }
        else {
            areConsecutive = (date2 - date1) == 1 ;
        }

        return areConsecutive;
    }
}
