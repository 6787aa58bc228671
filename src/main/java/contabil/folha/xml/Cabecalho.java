package contabil.folha.xml;

import java.util.List;

/**
 * Root of the payroll XML file (element FolhaPagamento, read by DlgImportarFolhaXml through
 * XStream): the empenhos by group and, once imported, the mark and the id of the import, which are
 * written back into the file.
 */
public class Cabecalho {

    private List<Despesa> despesaOrcamentaria, obrigacoesPatronaisFGTS, obrigacoesPatronaisINSS, previdenciaMunicipal;
    private String importado, identificacao;

    public List<Despesa> getDespesaOrcamentaria() { return despesaOrcamentaria; }
    public List<Despesa> getObrigacoesPatronaisFGTS() { return obrigacoesPatronaisFGTS; }
    public List<Despesa> getObrigacoesPatronaisINSS() { return obrigacoesPatronaisINSS; }
    public List<Despesa> getPrevidenciaMunicipal() { return previdenciaMunicipal; }
    public String getImportado() { return importado; }
    public void setImportado(String importado) { this.importado = importado; }
    public String getIdentificacao() { return identificacao; }
    public void setIdentificacao(String identificacao) { this.identificacao = identificacao; }
}
