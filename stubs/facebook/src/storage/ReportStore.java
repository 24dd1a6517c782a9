// Stand-in declaration of the Facebook SDK's report file writer (InstrumentUtility) under the name the merged library code uses; no behaviour.
package storage;

public final class ReportStore {
    private ReportStore() {
    }

    public static void write(String fileName, String content) {
    }
}
