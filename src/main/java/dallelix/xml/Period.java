/*
 * Holds the context dates as strings that are already formatted. DallelixArquivo writes the
 * instant when it is set and otherwise writes the start and end dates.
 */
package dallelix.xml;

/** The period of a context: an instant, or a start and end date (yyyy-MM-dd). */
public class Period {

    private String instant;
    private String startDate;
    private String endDate;

    public String getInstant() { return instant; }
    public void setInstant(String instant) { this.instant = instant; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
}
