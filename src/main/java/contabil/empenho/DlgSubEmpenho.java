/*
 * Emits the sub-empenho report. visualizar joins a shared base query with a WHERE for type SEO in
 * the current Global órgão and exercício, and adds at most one of the date, number or not-printed
 * filters chosen on the ModeloEmissaoEmpenho form. It then adds the optional operator and ordering
 * clauses, opens RptEmissaoSubEmpenho, and closes the dialog.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.ModeloEmissaoEmpenho;

import relatorio.RptEmissaoSubEmpenho;

public class DlgSubEmpenho extends ModeloEmissaoEmpenho {
    
    private Acesso acesso;
                
    private int id_exercicio;
    private int relatorio;
    private String id_orgao;
    private String usuario;
    private String rodape;
    private boolean admin;
    private String id_unidade;
                 
                  
    /** Creates new form DlgSubEmpenho */
    public DlgSubEmpenho(Acesso acesso,String id_orgao, int id_exercicio, String usuario, String ropdape, boolean admin,String id_unidade) {
        super("SUB-EMPENHO ORÇAMENTARIO");
       
        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio; 
        this.relatorio = relatorio; 
        this.usuario = usuario;
        this.rodape = ropdape;
        this.admin = admin;
        this.id_unidade = id_unidade;
    }

    @Override
    protected void visualizar() {

        String where = "WHERE E.TIPO_DESPESA = 'SEO' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + Global.exercicio + '\n' ;
        String cmd = ""; // filtros
        String ord = ""; // ordem
        String subtitulo = "";
        String sql = "";
                    
        // Base SELECT shared with DlgEmissaoSubOrcamentario; the where, filter and order text is
        // appended directly after it.
        sql = DlgEmissaoSubOrcamentario.sql_emissaosubempenho;
       
        
        // This is an else-if chain: with both date and number emission on, only the date range
        // applies, and not-printed applies only when neither is on.
        if(getEmissaoData()) {
            // getData1 and getData2 go through Util.brToJavaDate and Util.quotarStr; BETWEEN
            // includes both ends of the range.
            cmd += "AND E.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(getData1())) + " AND " + Util.quotarStr(Util.brToJavaDate(getData2())) + '\n';  //emissao por data ativada (campo data)
        }else if(getEmissaoNumero()) {
            cmd += "AND E.ID_EMPENHO BETWEEN " + Util.parseSqlInt(String.valueOf(getEmpenho1())) + " AND " + Util.parseSqlInt(String.valueOf(getEmpenho2())) + '\n'; //emissao por empenho ativado (campo empenho)
        }else if(getNaoImpresso()) {
            cmd += "AND E.IMPRESSO = 'N' \n"; //emissao somente dos nao impressos
       
        }
        
        // The operator filter combines with whichever filter was chosen above.
        if(getUsuario()) {
            cmd+="AND E.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + '\n'; //Emitir somente emitidas pelo usuario ativado
        }
        
        // With none of the three orders chosen, no ORDER BY is added.
        if(getOrdemEmpenho()) {
            ord = "ORDER BY E.ID_EMPENHO, E.NUMERO\n"; //Ordem emissao
        }else if(getOrdemFicha()) {
            ord="ORDER BY E.ID_FICHA\n"; //ordem emissao por ficha
        }else if(getOrdemData()) {
            ord="ORDER BY E.DATA\n"; //ordem emissao por data
        }

        System.out.println(sql + where + cmd + ord);

        //relatorio para emissao de sub-empenho   
        RptEmissaoSubEmpenho rpt = new RptEmissaoSubEmpenho(this, acesso, true,sql + where + cmd + ord);
        rpt.exibirRelatorio();
        
        // The dialog closes once the report has been shown.
        fechar();
        
    }

    @Override
    protected void imprimir() {
        
    }
}
