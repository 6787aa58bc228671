/*
 * Replacement written for this program: stands in for the maker's class
 * eddydata.agendador.processos.contabil.ExportarTransp of the scheduler host program: the settings
 * of the scheduled transparency-portal export (network folder, credentials, órgão).
 */
package eddydata.agendador.processos.contabil;

public class ExportarTransp {

    private String caminho;
    private String dominio;
    private String usuario;
    private String senha;
    private boolean autenticar;
    private String orgao;

    public String getCaminho() {
        return caminho;
    }

    public String getDominio() {
        return dominio;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getSenha() {
        return senha;
    }

    public boolean isAutenticar() {
        return autenticar;
    }

    public String getOrgao() {
        return orgao;
    }

    public void setCaminho(String caminho) {
        this.caminho = caminho;
    }

    public void setOrgao(String orgao) {
        this.orgao = orgao;
    }
}
