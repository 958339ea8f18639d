/*
 * Part of the stand-in for the home-security web service (see StandInServer): the customers'
 * saved video clips - the list with its filter, protecting, renaming, deleting, downloading a
 * clip's video and sharing clips for the service's video detection with its terms.
 * stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The saved clips actions. A clip is an item of the customer's list "clips" (the attributes the
 * app reads, plus "ma" its camera, "fo" the filter option it falls under and "ft" the kind of list
 * it belongs to, 0 when left out); every clip's video is the MP4 file CLIP_FILE.
 */
final class SavedClipsActions
{
    /**
     * The video every clip has: the daily summary's clip (a short H.264 MP4).
     */
    static final String CLIP_FILE = SummaryPasscodeActions.CLIP_FILE;

    /**
     * The customer's filter option groups: each "d" (its title), "ft" (the kind of list, 0 when
     * left out) and "fo", its options {id, d, idf (chosen until the user picks others)}.
     */
    static final String FILTER_LIST = "clipFilterGroups";

    /**
     * The customer's one item about sharing clips: "hat", whether the terms were accepted.
     */
    static final String DONATION_LIST = "clipDonation";

    /**
     * What was shared: one item {eventIds, quality, comments, date} per DonateSavedClipsV2 that
     * found clips.
     */
    static final String DONATIONS_LIST = "clipDonations";

    private final DemoHome mHome;

    SavedClipsActions(DemoHome home)
    {
        mHome = home;
    }

    void register(StandInServer server)
    {
        server.addAction("GetVATermsAndConditions", "gvatacr", this::getVATermsAndConditions);
        server.addAction("GetSavedClipsHistoryFilters", "gschfr", this::getSavedClipsHistoryFilters);
        server.addAction("SavedClipsHistory", "gschr", this::savedClipsHistory);
        server.addAction("ProtectSavedClips", "pscr", this::protectSavedClips);
        server.addAction("DeleteSavedClips", "dscr", this::deleteSavedClips);
        server.addAction("RenameSavedClip", "rscr", this::renameSavedClip);
        server.addAction("SavedClip", "scr", this::savedClip);
        server.addAction("DonateSavedClipsV2", "dscrv2", this::donateSavedClipsV2);
    }

    /**
     * GetVATermsAndConditions: "hat", whether the customer accepted the terms of sharing clips.
     */
    private void getVATermsAndConditions(Map<String, String> fields, XmlElement reply)
    {
        reply.attr("hat", StandInServer.isTrue(donation(mHome.getCustomer(fields)).get("hat")));
    }

    /**
     * GetSavedClipsHistoryFilters: the option groups of the kind of list FilterType, as
     * fogl / fog (d) / fo (id, d, idf).
     */
    @SuppressWarnings("unchecked")
    private void getSavedClipsHistoryFilters(Map<String, String> fields, XmlElement reply)
    {
        int filterType = SecurityActions.parseInt(fields.get("FilterType"), 0);
        XmlElement groups = reply.add("fogl");
        for (Map<String, Object> group : mHome.getCustomer(fields).getList(FILTER_LIST))
        {
            if (filterTypeOf(group) != filterType)
            {
                continue;
            }
            XmlElement groupElement = groups.add("fog").attr("d", group.get("d"));
            Object options = group.get("fo");
            if (options instanceof List)
            {
                for (Map<String, Object> option : (List<Map<String, Object>>) options)
                {
                    groupElement.add("fo").attrs(option);
                }
            }
        }
    }

    /**
     * SavedClipsHistory: the clips of the kind of list FilterType that match the filter, newest
     * first, as scl / sc. The filter: the time frame (TimeFrame as GetEventHistory's: 0 the last
     * 25, 1 the last 50, 2 today, 3 yesterday, 4 the last 7 days, 5 from StartDate to EndDate),
     * OnlyProtectedClips, MacAddress (the camera; all when empty), Description (a part of the
     * description, any case; all when empty) and FilterOptions (the option ids a clip's "fo" must
     * be among; all when empty or left out; a clip without "fo" always passes).
     */
    private void savedClipsHistory(Map<String, String> fields, XmlElement reply)
    {
        int filterType = SecurityActions.parseInt(fields.get("FilterType"), 0);
        boolean onlyProtected = Boolean.parseBoolean(fields.get("OnlyProtectedClips"));
        String mac = fields.getOrDefault("MacAddress", "");
        String description = fields.getOrDefault("Description", "").toLowerCase(Locale.ROOT);
        List<Integer> options = SecurityActions.parseIntegers(fields.get("FilterOptions"));

        List<Map<String, Object>> chosen = StandInServer.inTimeFrame(fields, mHome.getCustomer(fields).getList("clips"), "cd",
                clip -> filterTypeOf(clip) == filterType
                        && (!onlyProtected || StandInServer.isTrue(clip.get("ip")))
                        && (mac.isEmpty() || mac.equalsIgnoreCase(String.valueOf(clip.get("ma"))))
                        && (description.isEmpty() || String.valueOf(clip.get("d")).toLowerCase(Locale.ROOT).contains(description))
                        && (options.isEmpty() || !(clip.get("fo") instanceof Number) || options.contains(((Number) clip.get("fo")).intValue())));
        reply.addList("scl", "sc", chosen);
    }

    /**
     * ProtectSavedClips: the clips of EventIds (comma-separated) become protected ("ip") when
     * Protect is true, unprotected when false.
     */
    private void protectSavedClips(Map<String, String> fields, XmlElement reply)
    {
        boolean protect = Boolean.parseBoolean(fields.get("Protect"));
        for (Map<String, Object> clip : clipsOf(mHome.getCustomer(fields), fields.get("EventIds")))
        {
            clip.put("ip", protect);
        }
    }

    /**
     * DeleteSavedClips: the clips of EventIds leave the customer's list, protected ones too (the
     * app asks the user first).
     */
    private void deleteSavedClips(Map<String, String> fields, XmlElement reply)
    {
        List<Integer> ids = SecurityActions.parseIntegers(fields.get("EventIds"));
        Iterator<Map<String, Object>> clips = mHome.getCustomer(fields).getList("clips").iterator();
        while (clips.hasNext())
        {
            Object eventId = clips.next().get("eid");
            if (eventId instanceof Number && ids.contains(((Number) eventId).intValue()))
            {
                clips.remove();
            }
        }
    }

    /**
     * RenameSavedClip: the clip EventId gets the Description; "scf" whether it was found.
     */
    private void renameSavedClip(Map<String, String> fields, XmlElement reply)
    {
        List<Map<String, Object>> clips = clipsOf(mHome.getCustomer(fields), fields.get("EventId"));
        for (Map<String, Object> clip : clips)
        {
            clip.put("d", fields.getOrDefault("Description", ""));
        }
        reply.attr("scf", !clips.isEmpty());
    }

    /**
     * SavedClip (a raw-bytes reply): "scf" whether the clip EventId was found, and when it was, the
     * clip's video (CLIP_FILE) after the document.
     */
    private void savedClip(Map<String, String> fields, XmlElement reply)
    {
        boolean found = !clipsOf(mHome.getCustomer(fields), fields.get("EventId")).isEmpty();
        reply.attr("scf", found);
        if (found)
        {
            try
            {
                reply.rawBytes(Files.readAllBytes(new File(CLIP_FILE).getAbsoluteFile().toPath()));
            }
            catch (IOException e)
            {
                throw new UncheckedIOException("No clip file " + CLIP_FILE, e);
            }
        }
    }

    /**
     * DonateSavedClipsV2: the clips of EventIds are shared ("idn"), with ClipQuality (0 none,
     * 1 good, 2 bad) and ClipComments kept in the customer's list "clipDonations"; sharing accepts
     * the terms ("hat"). "scf" whether any of the clips was found; when none was, nothing changes.
     */
    private void donateSavedClipsV2(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        List<Map<String, Object>> clips = clipsOf(customer, fields.get("EventIds"));
        if (!clips.isEmpty())
        {
            List<Object> eventIds = new ArrayList<>();
            for (Map<String, Object> clip : clips)
            {
                clip.put("idn", true);
                eventIds.add(clip.get("eid"));
            }
            Map<String, Object> donation = new LinkedHashMap<>();
            donation.put("eventIds", eventIds);
            donation.put("quality", SecurityActions.parseInt(fields.get("ClipQuality"), 0));
            donation.put("comments", fields.getOrDefault("ClipComments", ""));
            donation.put("date", DemoHome.format(DemoHome.now()));
            customer.getList(DONATIONS_LIST).add(donation);
            donation(customer).put("hat", true);
        }
        reply.attr("scf", !clips.isEmpty());
    }

    /**
     * The customer's clips whose "eid" is among the comma-separated ids.
     */
    private static List<Map<String, Object>> clipsOf(DemoHome.Customer customer, String eventIds)
    {
        List<Integer> ids = SecurityActions.parseIntegers(eventIds);
        List<Map<String, Object>> clips = new ArrayList<>();
        for (Map<String, Object> clip : customer.getList("clips"))
        {
            Object eventId = clip.get("eid");
            if (eventId instanceof Number && ids.contains(((Number) eventId).intValue()))
            {
                clips.add(clip);
            }
        }
        return clips;
    }

    private static int filterTypeOf(Map<String, Object> item)
    {
        Object filterType = item.get("ft");
        return filterType instanceof Number ? ((Number) filterType).intValue() : 0;
    }

    /**
     * The customer's item about sharing clips, added when it has none.
     */
    private static Map<String, Object> donation(DemoHome.Customer customer)
    {
        List<Map<String, Object>> list = customer.getList(DONATION_LIST);
        if (list.isEmpty())
        {
            list.add(new LinkedHashMap<>());
        }
        return list.get(0);
    }
}
