/*
 * Stand-in for the speech-evaluation engine (a scoring service that can't be had here). It hears
 * what say() was last given, the way the engine hears the recording, and scores that utterance
 * against the reference text word by word: a result with audioUrl, params.request (coreType,
 * refText, scale) and result (overall, rank for open answers, recognition, words).
 */
package speech;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpeechEvaluator {
    public static final String WORD = "word.eval";
    public static final String SENTENCE = "sent.eval";
    public static final String OPEN = "open.eval";
    public static final String CHOICE = "choice.eval";

    private static volatile String utterance = "";

    private SpeechEvaluator() {
    }

    /** What the student says into the microphone for the next recordings (tests set it). */
    public static void say(String text) {
        utterance = text == null ? "" : text;
    }

    /**
     * Scores the recording at audioPath. For CHOICE, choices maps each choice's key to its text: the
     * recognition is the key of the choice that the utterance matches best (at least half its
     * words), scored against that choice's text, else the utterance itself.
     */
    public static JSONObject evaluate(String audioPath, String coreType, String refText, Map<String, String> choices,
                                      double scale) throws JSONException {
        List<String> heard = words(utterance);
        String recognition = utterance.trim();
        if (CHOICE.equals(coreType)) {
            double best = 0.5;
            for (Map.Entry<String, String> choice : choices.entrySet()) {
                List<Boolean> choiceHits = matched(words(choice.getValue()), heard);
                double share = choiceHits.stream().filter(hit -> hit).count() / (double) Math.max(1, choiceHits.size());
                if (share >= best) {
                    best = share;
                    recognition = choice.getKey();
                    refText = choice.getValue();
                }
            }
        }
        List<String> reference = words(refText);
        List<Boolean> hits = matched(reference, heard);
        JSONArray wordScores = new JSONArray();
        int hitCount = 0;
        for (int index = 0; index < reference.size(); index++) {
            boolean hit = hits.get(index);
            hitCount += hit ? 1 : 0;
            wordScores.put(new JSONObject().put("word", reference.get(index)).put("score", hit ? scale : 0.0));
        }
        double overall = reference.isEmpty() ? 0.0 : Math.round(10 * scale * hitCount / reference.size()) / 10.0;
        JSONObject result = new JSONObject().put("overall", overall).put("recognition", recognition)
                .put("words", wordScores);
        if (OPEN.equals(coreType)) {
            result.put("rank", scale);
        }
        JSONObject request = new JSONObject().put("coreType", coreType).put("refText", refText).put("scale", scale);
        return new JSONObject().put("audioUrl", new File(audioPath).toURI().toString()).put("refText", refText)
                .put("eof", 1).put("params", new JSONObject().put("request", request)).put("result", result);
    }

    private static List<String> words(String text) {
        List<String> list = new ArrayList<>();
        for (String word : text.toLowerCase(Locale.ROOT).split("[^a-z0-9']+")) {
            if (!word.isEmpty()) {
                list.add(word);
            }
        }
        return list;
    }

    /** For each reference word, whether the heard words hold it (each heard word counts once). */
    private static List<Boolean> matched(List<String> reference, List<String> heard) {
        List<String> left = new ArrayList<>(heard);
        Boolean[] hits = new Boolean[reference.size()];
        for (int index = 0; index < hits.length; index++) {
            hits[index] = left.remove(reference.get(index));
        }
        return Arrays.asList(hits);
    }
}
