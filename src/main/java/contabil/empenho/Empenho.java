/*
 * Mutable bean holding an empenho's data: fields are set through the constructors and setters and
 * read back by the getters, with no checks or conversions.
 */
package contabil.empenho;

/**
 * Shares its simple name with the inner class DlgPesquisarSaldoLiquidar.Empenho. Inside that
 * dialog the simple name refers to the inner class, so code there needs contabil.empenho.Empenho
 * to reach this one.
 */
public class Empenho {

    /**
     * numero, ficha and exercicio are int and read 0 until set. The wrapper fields start as null,
     * which lets a caller tell an unset value from zero.
     */
    private int numero;
    private Integer subEmpenho;
    /**
     * The date is kept as text exactly as given; nothing here parses or checks its format.
     */
    private String data;
    private int ficha;
    private int exercicio;
    private String razao; //FORNECEDOR
    private String fantasia; //FORNECEDOR
    /**
     * A Double, so getValor returns null when unset, and unboxing that into a double throws
     * NullPointerException.
     */
    private Double valor;
    private Integer of;
    private String historico;
    private String subelemento;
    private String convenio;
    private Integer id;
    private Integer acao;
    private Integer requisicao;
    private String processo;
    private String pidPiv;
    private String mem;
    private String pca;

    /**
     * Fills only numero, data and ficha; exercicio stays 0 and every other field stays null until
     * its setter runs.
     */
    public Empenho(int numero, String data, int ficha) {
        this.numero = numero;
        this.data = data;
        this.ficha = ficha;
    }

    /**
     * Leaves every field at its default so the object can be filled through setters.
     */
    public Empenho() {
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public Integer getSubEmpenho() {
        return subEmpenho;
    }

    public void setSubEmpenho(Integer subEmpenho) {
        this.subEmpenho = subEmpenho;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getFicha() {
        return ficha;
    }

    public void setFicha(int ficha) {
        this.ficha = ficha;
    }

    public int getExercicio() {
        return exercicio;
    }

    public void setExercicio(int exercicio) {
        this.exercicio = exercicio;
    }

    public String getRazao() {
        return razao;
    }

    public void setRazao(String razao) {
        this.razao = razao;
    }

    public String getFantasia() {
        return fantasia;
    }

    public void setFantasia(String fantasia) {
        this.fantasia = fantasia;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Integer getOf() {
        return of;
    }

    public void setOf(Integer of) {
        this.of = of;
    }

    public String getHistorico() {
        return historico;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }

    public String getSubelemento() {
        return subelemento;
    }

    public void setSubelemento(String subelemento) {
        this.subelemento = subelemento;
    }

    public String getConvenio() {
        return convenio;
    }

    public void setConvenio(String convenio) {
        this.convenio = convenio;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getAcao() {
        return acao;
    }

    public void setAcao(Integer acao) {
        this.acao = acao;
    }

    public Integer getRequisicao() {
        return requisicao;
    }

    public void setRequisicao(Integer requisicao) {
        this.requisicao = requisicao;
    }

    public String getProcesso() {
        return processo;
    }

    public void setProcesso(String processo) {
        this.processo = processo;
    }

    public String getPidPiv() {
        return pidPiv;
    }

    public void setPidPiv(String pidPiv) {
        this.pidPiv = pidPiv;
    }

    public String getMem() {
        return mem;
    }

    public void setMem(String mem) {
        this.mem = mem;
    }

    public String getPca() {
        return pca;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }
}
