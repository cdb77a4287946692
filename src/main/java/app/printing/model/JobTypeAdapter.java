/*
 * Deserializes any PrintJob in three steps: it reads the integer "___jt" field, looks up the
 * subclass registered for that code, and lets Gson fill that subclass by reflection. The adapter
 * is registered for PrintJob.class alone, so the call for the subclass does not re-enter it.
 * PrintJob elements inside list fields do re-enter it, which resolves nested job trees one level
 * at a time.
 */
package app.printing.model;

import android.util.SparseArray;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class JobTypeAdapter implements JsonDeserializer {

    // Maps the "___jt" type code of a serialized job to its concrete class
    public static final SparseArray<Class<? extends PrintJob>> typeRegistry;

    static {
        // Codes act as unique keys, and putting a code again would replace its earlier class.
        typeRegistry = new SparseArray<>();
        typeRegistry.put(65552, TextStyleJob.class);

        typeRegistry.put(65568, FlagJob.class);
        typeRegistry.put(65584, OptionsJob.class);
        typeRegistry.put(65600, ListJob.class);
        typeRegistry.put(65616, ImageJob.class);
        typeRegistry.put(65632, QueueJob.class);
        typeRegistry.put(65648, TextJob.class);
        typeRegistry.put(65664, ValuesJob.class);

        typeRegistry.put(131088, PageSetJob.class);
        typeRegistry.put(393232, SeedJob.class);
        typeRegistry.put(262160, PageJob.class);
        typeRegistry.put(196624, TransferJob.class);
        typeRegistry.put(327696, ReportJob.class);
        typeRegistry.put(458768, SummaryJob.class);
        typeRegistry.put(524304, SheetListJob.class);

        typeRegistry.put(589840, TaskJob.class);
        typeRegistry.put(1048592, BlockJob.class);
        typeRegistry.put(1114128, HeaderJob.class);
        typeRegistry.put(1179664, GraphicJob.class);
        typeRegistry.put(1245200, StatusJob.class);
        typeRegistry.put(1310736, RangeJob.class);
    }

    public JobTypeAdapter() {
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        // The element must be a JSON object with a numeric "___jt"; the code is read from the raw
        // JSON before any job object exists.
        final JsonElement rawJobType = json.getAsJsonObject().get("___jt");
        final int jobClass = rawJobType.getAsInt();

        Class<? extends PrintJob> jobBinding = typeRegistry.get(jobClass);
        if (jobBinding != null) {
            return (PrintJob) context.deserialize(json, jobBinding);
        } else {
            // Any code absent from the registry, 0 included, aborts the whole parse with this
            // exception.
            throw new UnsupportedOperationException(
                    "Class not declared for [PrintJob : " + jobClass + "]");
        }
    }
}
