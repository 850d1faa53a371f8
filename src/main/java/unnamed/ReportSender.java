/*
 * Sends a JSON report with its record count and parts, returning a ReportResult.
 */
package unnamed;

import java.util.EnumMap;

public interface ReportSender {
    ReportResult send(String jsonReport, int recordCount, EnumMap parts);
}
