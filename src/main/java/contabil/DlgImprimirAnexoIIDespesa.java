/*
 * A print dialog for the Anexo II expense report that takes its date range from
 * ModeloImprimirData. Both actions build the same BETWEEN filter on EM.DATA and call
 * RptAnexoIIDespesa, differing only in the preview flag.
 */
package contabil;

import componente.Acesso;
import componente.ModeloImprimirData;
import componente.Util;

import relatorio.RptAnexoIIDespesa;

public class DlgImprimirAnexoIIDespesa extends ModeloImprimirData {

    private Acesso acesso;
    private int id_exercicio;
    private int relatorio;
    private String id_orgao;
    private String usuario;
    private String rodape;
    private boolean admin;
    private String id_unidade;


    public DlgImprimirAnexoIIDespesa(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String ropdape, boolean admin, String id_unidade) {
        // The exercise year goes to ModeloImprimirData through super(id_exercicio).
        super(id_exercicio);
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.relatorio = relatorio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.admin = admin;
        this.id_unidade = id_unidade;
    }    
    
    protected void visualizar() {
        // Both dates are converted from Brazilian format and quoted into an inclusive range on
        // EM.DATA, starting with AND so the report can append it. This report takes the dialog
        // before the two date strings, unlike the revenue report.
        String where = " AND EM.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(getData1())) + " AND " + Util.quotarStr(Util.brToJavaDate(getData2())) + "\n";
        RptAnexoIIDespesa rpt = new RptAnexoIIDespesa(acesso, Global.Orgao.id, true, where, this, getData1(), getData2());
        rpt.exibirRelatorio();
    }

    protected void imprimir() {
        // This call is the same as the one in visualizar() except that the preview flag is false,
        // which prints instead of displaying.
        String where = " AND EM.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(getData1())) + " AND " + Util.quotarStr(Util.brToJavaDate(getData2())) + "\n";
        RptAnexoIIDespesa rpt = new RptAnexoIIDespesa(acesso, Global.Orgao.id, false, where, this, getData1(), getData2());
        rpt.exibirRelatorio();        
    }

}
