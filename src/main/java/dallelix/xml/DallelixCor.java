/*
 * Carries one fact for DallelixArquivo. The domain becomes the element name under the dallelix-cor
 * prefix and the value becomes its text. contextRef must equal the id of a context that is
 * written, such as "C0015".
 */
package dallelix.xml;

/** One fact of the instance: element (domain) of the dallelix-cor taxonomy, its value and context. */
public class DallelixCor {

    private String domain;
    private String value;
    private String contextRef;

    public DallelixCor() {
    }

    public DallelixCor(String domain, String value, String contextRef) {
        this.domain = domain;
        this.value = value;
        this.contextRef = contextRef;
    }

    public String getDomain() { return domain; }
    public void setDomain(String domain) { this.domain = domain; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getContextRef() { return contextRef; }
    public void setContextRef(String contextRef) { this.contextRef = contextRef; }
}
