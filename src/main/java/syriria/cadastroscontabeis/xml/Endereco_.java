/*
 * Carries the address parts of a creditor or supplier as plain text, set one by one. No field is
 * checked or normalized, so the postal code keeps whatever form the caller passes.
 */
package syriria.cadastroscontabeis.xml;

/**
 * Address of a creditor/supplier.
 */
public class Endereco_ {

    private String Logradouro;
    private String Bairro;
    private String Cidade;
    private String UF;
    private String CEP;

    public void setLogradouro(String Logradouro) {
        this.Logradouro = Logradouro;
    }

    public void setBairro(String Bairro) {
        this.Bairro = Bairro;
    }

    public void setCidade(String Cidade) {
        this.Cidade = Cidade;
    }

    public void setUF(String UF) {
        this.UF = UF;
    }

    public void setCEP(String CEP) {
        this.CEP = CEP;
    }
}
