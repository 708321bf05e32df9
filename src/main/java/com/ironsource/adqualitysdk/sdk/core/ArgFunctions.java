package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;

public final class ArgFunctions extends BaseFunctions {

    static {
        String decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
        decrypt = StringFog.decrypt("", "");
    }

    public static int compareVersions(ArrayList arrayList) {
        return StringUtils.compareVersions((String) BaseFunctions.getArgument(arrayList, 0, String.class), (String) BaseFunctions.getArgument(arrayList, 1, String.class));
    }

    public static boolean isGzipValid(ArrayList arrayList) {
        return StringUtils.isGzipValid((String) BaseFunctions.getArgument(arrayList, 0, String.class));
    }

    public static String extractMatch(ArrayList arrayList) {
        String source = (String) BaseFunctions.getArgument(arrayList, 0, String.class);
        boolean ignoreCase = (arrayList.size() > 2) ? (boolean) BaseFunctions.getArgument(arrayList, 2, Boolean.class) : true;
        if (arrayList.get(1) instanceof String) {
            return StringUtils.firstMatch(source, (String) BaseFunctions.getArgument(arrayList, 1, String.class), ignoreCase);
        }
        JSONArray sources = new JSONArray((Collection) BaseFunctions.getArgument(arrayList, 1, List.class));
        for (int i = 0; i < sources.length(); i++) {
            String match = StringUtils.firstMatch(source, sources.optString(i), ignoreCase);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    public static ArrayList runQuery(ArrayList arrayList) {
        Object root = BaseFunctions.getArgument(arrayList, 0, Object.class);
        List path = (List) BaseFunctions.getArgument(arrayList, 1, List.class);
        int flags = (int) BaseFunctions.getArgument(arrayList, 2, Integer.class);
        ObjectTraverser visitor = CoreServices.getInstance().traverser;
        MatchCollector jsonRoot = new MatchCollector();
        QueryStage queryStage = new QueryStage();
        QueryParams queryParams = queryStage.params;
        queryParams.minDepth = -1;
        queryParams.maxDepth = -1;
        queryParams.minIndex = -1;
        queryParams.maxIndex = -1;
        queryStage.collector = jsonRoot;
        queryStage.delegate = null;
        queryParams.path = path;
        queryParams.flags = flags;
        queryParams.resultType = MatchCollector.class;
        queryParams.resultFactory = null;
        QueryRun run = new QueryRun(queryStage);
        run.collectAll = true;
        visitor.traverse(root, run, 0, null);
        return new ArrayList(run.results);
    }

    public static ArrayList findAll(ArrayList arrayList) {
        String source = (String) BaseFunctions.getArgument(arrayList, 0, String.class);
        if (arrayList.get(1) instanceof String) {
            return StringUtils.findMatches(source, (String) BaseFunctions.getArgument(arrayList, 1, String.class), false);
        }
        JSONArray sources = new JSONArray((Collection) BaseFunctions.getArgument(arrayList, 1, List.class));
        ArrayList matches = new ArrayList();
        for (int i = 0; i < sources.length(); i++) {
            matches.addAll(StringUtils.findMatches(source, sources.optString(i), false));
        }
        return matches;
    }

    public static String decompress(ArrayList arrayList) {
        return StringUtils.gunzipBase64((String) BaseFunctions.getArgument(arrayList, 0, String.class));
    }
}
