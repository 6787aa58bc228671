/*
 * Builds the SQL for the orçamentário empenho emission report and hands it to RptEmissaoEmpenho,
 * either for preview or for printing. The constructor fixes a WHERE clause from the expense type,
 * the global órgão and the exercise. Each visualizar or imprimir call first runs montarRelatorio,
 * which rebuilds the AND filters from the dialog options and picks the ORDER BY. It then joins
 * sql_emissao_empenho, where, cmd and ord in that order. setSelecionados must be called before a
 * report is produced for the selection filter to take effect.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.ModeloEmissaoEmpenho;

import java.awt.Dimension;

import relatorio.RptEmissaoEmpenho;

public class DlgEmissaoEmpenho extends ModeloEmissaoEmpenho{

    private final Acesso acesso;
    /**
     * Built once in the constructor. The filters in cmd begin with AND, so they only work when
     * placed after this clause.
     */
    private String where = "";
    private String cmd = "";
    private String ord = "";
    private final String subtitulo = "";
    /**
     * Compared with "EMO" to choose the exercise filter, and passed on to the report.
     */
    private String tipoEmpenho;

    public String getSelecionados() {
        return selecionados;
    }

    public void setSelecionados(String selecionados) {
        this.selecionados = selecionados;
    }

    /**
     * Comma-separated register ids that montarRelatorio inserts verbatim into an IN list. An empty
     * value means no selection filter.
     */
    private String selecionados = "";

    public DlgEmissaoEmpenho(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String rodape, boolean admin, String id_unidade, String tipo_empenho) {

        super("EMPENHO ORÇAMENTARIO");
        
        // Centers the dialog on the screen. With a 1280-pixel-wide screen and a 600-pixel-wide
        // dialog, x = (1280 - 600) / 2 = 340; the height is handled the same way.
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int)(dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int)(dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);

        this.acesso = acesso;

        tipoEmpenho = tipo_empenho;

        // EMO: only the current exercise; other types also cover previous exercises
        int exercicio;
        String operador;
        // tipoEmpenho must be non-null, since equals is called on it. With Global.exercicio at 10,
        // a non-EMO type yields E.ID_EXERCICIO <= 9.
        if (tipoEmpenho.equals("EMO")) {
            exercicio = Global.exercicio;
            operador = " = ";
        } else {
            exercicio = Global.exercicio -1;
            operador = " <= ";
        }
        
        where =
         "\nWHERE E.TIPO_DESPESA = " + Util.quotarStr(tipoEmpenho)
         + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
         + " AND E.ID_EXERCICIO" + operador + exercicio+ " ";
    }

    @Override
    protected void visualizar() {

        // montarRelatorio must run first so that cmd and ord reflect the current options. This
        // differs from imprimir only in passing true instead of false as the third argument.
        montarRelatorio();
        RptEmissaoEmpenho rpt = new RptEmissaoEmpenho(this,acesso, true, sql_emissao_empenho+where+cmd+ord,"","",tipoEmpenho, super.chkSaldoRecurso.isSelected());
        rpt.exibirRelatorio();

    }

    @Override
    protected void imprimir() {

        montarRelatorio();
        RptEmissaoEmpenho rpt = new RptEmissaoEmpenho(this, acesso, false, sql_emissao_empenho+where+cmd+ord,"","",tipoEmpenho, super.chkSaldoRecurso.isSelected());
        rpt.exibirRelatorio();

    }

   /**
    * Shared base SELECT with no WHERE clause. Every join is LEFT, so empenhos without a ficha,
    * fornecedor, compra, convênio or licitação still appear, with nulls in those columns.
    * ID_APLICACAO takes E.ID_RECURSO and falls back to the ficha's FH.ID_APLICACAO when that is
    * null.
    */
   public static String sql_emissao_empenho = "SELECT DISTINCT E.DATA, E.OPERADOR, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"
       + "E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
               + "E.HISTORICO,  R.OBSERVACAO, E.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n"
       + "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"
               + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
               + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, FH.ID_REGFUNCAO, \n"
               + "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
               + "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, LP.CHAMADA_PUBLICA, LP.QUARTA_FASE, c.ATA_REGISTRO" + ",E.ID_MEM\n" +
               "FROM CONTABIL_EMPENHO E\n" +
               "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
               "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
               "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
               "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n" +
               "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
               "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n" +
               "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n" +
               "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n" +
               "LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = E.ID_PROCESSO AND LP.ID_MODALIDADE = E.ID_MODALIDADE AND LP.ID_ORGAO = E.ID_ORGAO\n" +
               "LEFT JOIN CONTABIL_RECURSO CR ON CR.ID_RECURSO = FH.ID_APLICACAO ";

   private void montarRelatorio(){

        // cmd is cleared on every call so that filters from earlier runs don't pile up. Each
        // active option then appends an AND fragment on its own line.
        cmd = "";
        // The date and number ranges are both applied when both options are on. Dates pass through
        // Util.brToJavaDate before quoting.
        if (getEmissaoData()) cmd += "\nAND E.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(getData1())) + " AND " + Util.quotarStr(Util.brToJavaDate(getData2())) + " ";
        if (getEmissaoNumero()) cmd += "\nAND E.ID_EMPENHO BETWEEN " + Util.quotarStr(String.valueOf(getEmpenho1())) + " AND " + Util.quotarStr(String.valueOf(getEmpenho2())) + " ";
        if (getNaoImpresso()) cmd += "\nAND E.IMPRESSO = 'N' ";

        // Applies only when the emission option is on and setSelecionados has supplied a non-empty
        // list; for example, "12,15" gives IN (12,15).
        if (getEmissao() && !selecionados.equals(""))
            cmd += "\nAND E.ID_REGEMPENHO IN (" + selecionados + ")";

        if (getSomenteDeLicitacao()) cmd += "\nAND (E.ID_LICITACAO IS NOT NULL AND E.ID_LICITACAO <> '')  ";
        if (getUsuario()) cmd += "\nAND E.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + " ";
        // Relies on the FH and CR aliases joined in sql_emissao_empenho. SUBSTRING FROM 3 FOR 3
        // compares characters three to five of the ficha's application code.
        if (getCovid()) cmd += "\nAND (E.ID_META = 1 OR (SUBSTRING(FH.ID_APLICACAO FROM 3 FOR 3) = '312'" +
                                          " AND CR.NOME NOT LIKE '%assist%ncia social%'))";

        // Only the first active ordering is used. If none is active, ord keeps its previous value,
        // which is empty before any ordering has been chosen.
        if (getOrdemEmpenho()) ord = "\nORDER BY E.ID_EMPENHO, E.NUMERO\n";
        else if (getOrdemFicha()) ord = "\nORDER BY E.ID_FICHA\n";
        else if (getOrdemData()) ord = "\nORDER BY E.DATA\n";

   }
    
}
