/*
 * A plain data holder for one liquidation row: ids, empenho number, ficha, date, resource,
 * supplier data, document, liquidated and paid values, due date, and optional descriptive fields.
 * The twelve-argument constructor fills the core fields. razao, fantasia, of, historico,
 * subelemento and convenio are filled only through setters.
 */
package contabil.liquidacao;

public class LiquidacaoOrcamentaria {
    /**
     * The int and double fields default to 0 when the no-argument constructor is used, while the
     * String and Integer fields start as null.
     */
    private int id_liquidacao;
    private int id_empenho;
    private int ficha;
    private int numero;
    /**
     * The date and the due date are kept as Strings, so this class does no date parsing or
     * formatting.
     */
    private String data;
    private String id_aplicacao;
    private String cnpj_cpf;
    private String nome;
    private String documento;
    /**
     * Liquidated and paid amounts are held separately, and nothing in this class derives a balance
     * from them.
     */
    private double valor_liquidado;
    private double valor_pago;
    private String vencimento;
    
    private String razao;
    private String fantasia;
    /**
     * Declared as Integer rather than int, so an unset value stays null instead of 0.
     */
    private Integer of;
    
    private String historico;
    private Integer subelemento;
    private String convenio;

    public LiquidacaoOrcamentaria() {
    }

    /**
     * The argument order differs from the field order: ficha comes after valor_pago, and
     * vencimento comes last, so callers must match this signature exactly.
     */
    public LiquidacaoOrcamentaria(int id_liquidacao, int id_empenho, int numero, String data, String id_aplicacao, String cnpj_cpf, String nome, String documento, double valor_liquidado, double valor_pago, int ficha, String vencimento) {
        this.id_liquidacao =  id_liquidacao;
        this.id_empenho = id_empenho;
        this.numero = numero;
        this.data = data;
        this.id_aplicacao = id_aplicacao;
        this.cnpj_cpf = cnpj_cpf;
        this.nome = nome;
        this.documento = documento;
        this.valor_liquidado = valor_liquidado;
        this.valor_pago = valor_pago;
        this.ficha = ficha;
        // The six fields that this constructor does not set stay null until their setters are
        // called.
        this.vencimento = vencimento;
    }

    public int getId_liquidacao() {
        return id_liquidacao;
    }

    public void setId_liquidacao(int id_liquidacao) {
        this.id_liquidacao = id_liquidacao;
    }

    public int getId_empenho() {
        return id_empenho;
    }

    public void setId_empenho(int id_empenho) {
        this.id_empenho = id_empenho;
    }

    
    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getId_aplicacao() {
        return id_aplicacao;
    }

    public void setId_aplicacao(String id_aplicacao) {
        this.id_aplicacao = id_aplicacao;
    }

    public String getCnpj_cpf() {
        return cnpj_cpf;
    }

    public void setCnpj_cpf(String cnpj_cpf) {
        this.cnpj_cpf = cnpj_cpf;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public double getValor_liquidado() {
        return valor_liquidado;
    }

    public void setValor_liquidado(double valor_liquidado) {
        this.valor_liquidado = valor_liquidado;
    }

    public double getValor_pago() {
        return valor_pago;
    }

    public void setValor_pago(double valor_pago) {
        this.valor_pago = valor_pago;
    }

    public int getFicha() {
        return ficha;
    }

    public void setFicha(int ficha) {
        this.ficha = ficha;
    }

    public String getVencimento() {
        return vencimento;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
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

    /**
     * Returns the boxed value, which may be null; unboxing it into an int without a check throws
     * NullPointerException.
     */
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

    /**
     * May return null when no subelemento was set, for the same reason as the other Integer
     * getters.
     */
    public Integer getSubelemento() {
        return subelemento;
    }

    public void setSubelemento(Integer subelemento) {
        this.subelemento = subelemento;
    }

    public String getConvenio() {
        return convenio;
    }

    public void setConvenio(String convenio) {
        this.convenio = convenio;
    }
}
