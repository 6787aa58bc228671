/*
 * A print dialog for the Anexo II revenue report, built on ModeloImprimirData, which supplies the
 * date range through getData1() and getData2(). visualizar() and imprimir() build the same filter
 * and differ only in the preview flag they pass to RptAnexoIIReceita.
 */
package contabil;

import componente.Acesso;
import componente.ModeloImprimirData;
import componente.Util;

import relatorio.RptAnexoIIReceita;

public class DlgImprimirAnexoII extends ModeloImprimirData {

    private Acesso acesso;
    private int id_exercicio;
    private int relatorio;
    private String id_orgao;
    private String usuario;
    private String rodape;
    private boolean admin;
    private String id_unidade;


    /**
     * The exercise year goes to ModeloImprimirData through super(id_exercicio).
     */
    public DlgImprimirAnexoII(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String ropdape, boolean admin, String id_unidade) {
        super(id_exercicio);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.usuario = usuario;
        this.admin = admin;
        this.id_unidade = id_unidade;
    }    
    
    protected void visualizar() {
        // Both dates are converted from Brazilian format and quoted, then combined into an
        // inclusive BETWEEN filter on LR.DATA. The filter starts with AND so the report can append
        // it to its own WHERE clause.
        String where = " AND LR.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(getData1())) + " AND " + Util.quotarStr(Util.brToJavaDate(getData2())) + "\n";
        RptAnexoIIReceita rpt = new RptAnexoIIReceita(acesso, Global.Orgao.id, true, where, getData1(), getData2(), this);
        rpt.exibirRelatorio();
    }

    protected void imprimir() {
        String where = " AND LR.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(getData1())) + " AND " + Util.quotarStr(Util.brToJavaDate(getData2())) + "\n";
        // This call is the same as the one in visualizar() except that the preview flag is false,
        // which sends the report to printing.
        RptAnexoIIReceita rpt = new RptAnexoIIReceita(acesso, Global.Orgao.id, false, where, getData1(), getData2(), this);
        rpt.exibirRelatorio();
        
    }

}
