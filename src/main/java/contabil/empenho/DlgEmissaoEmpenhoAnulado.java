/*
 * Builds the SQL for the annulled-empenho report, hands it to RptEmissaoEmpenhoAnulado for preview
 * or printing, and then closes the dialog. The constructor fixes a WHERE clause for the given
 * expense type, the global órgão and the current exercise. montarRelatorio then rebuilds the
 * SELECT, appends the option filters to cmd and chooses an ORDER BY. visualizar and imprimir both
 * run montarRelatorio first and join sql, where, cmd and ord in that order.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.ModeloEmissaoEmpenho;

import java.awt.Dimension;

import relatorio.RptEmissaoEmpenhoAnulado;

public class DlgEmissaoEmpenhoAnulado extends ModeloEmissaoEmpenho{

    private Acesso acesso;
    private int id_exercicio, relatorio;
    private String id_orgao;
    private String usuario;
    private String rodape;
    private boolean admin;
    private String id_unidade;
    private String where = "";
    private String cmd = "";
    private String ord = "";
    private String subtitulo = "";
    private String sql = "";
    /**
     * Filtered on in the WHERE clause; only "EOA" produces a report.
     */
    private String tipo_despesa = "";
    /**
     * Comma-separated register ids inserted verbatim into the IN list. An empty value means no
     * selection filter.
     */
    private String selecionados = "";

    public DlgEmissaoEmpenhoAnulado(Acesso acesso, String id_orgao, int id_exercicio, String usuario, String ropdape, boolean admin, String id_unidade, String tipo_despesa) {

        super("ANULAÇAO DE EMPENHO");
        
        // Centers the dialog by halving the free screen space on each axis.
        Dimension dimension = getToolkit().getScreenSize();
        int x = (int)(dimension.getWidth() - getSize().getWidth()) / 2;
        int y = (int)(dimension.getHeight() - getSize().getHeight()) / 2;
        setLocation(x, y);

        this.acesso = acesso;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.relatorio = relatorio;
        this.usuario = usuario;
        this.rodape = rodape;
        this.admin = admin;
        this.id_unidade = id_unidade;
        this.tipo_despesa = tipo_despesa;
        where =
         "WHERE E.TIPO_DESPESA = " + Util.quotarStr(tipo_despesa)
         + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
         + " AND E.ID_EXERCICIO = " + Global.exercicio+"\n";
    }

    @Override
    protected void visualizar() {

        montarRelatorio();
        // Prints the full query to standard output before the report is built.
        System.out.println(sql+where+cmd+ord);
        // For any type other than EOA no report is built, but the dialog still closes.
        if (tipo_despesa.equals("EOA")) {
            RptEmissaoEmpenhoAnulado rpt = new RptEmissaoEmpenhoAnulado(acesso, true, sql+where+cmd+ord,"",subtitulo,tipo_despesa,this);
            rpt.exibirRelatorio();
        }
        fechar();
    }

    @Override
    protected void imprimir() {

        montarRelatorio();
        if (tipo_despesa.equals("EOA")) {
            RptEmissaoEmpenhoAnulado rpt = new RptEmissaoEmpenhoAnulado(acesso, false, sql+where+cmd+ord,"",subtitulo,tipo_despesa,this);
            rpt.exibirRelatorio();
        }
        fechar();

    }
    
    private void montarRelatorio(){

        // The self-join EMO pairs each row with the EMO empenho that has the same ID_EMPENHO,
        // NUMERO, órgão and exercise. VALOR is therefore that original value, and VL_ANULADO is
        // the row's own E.VALOR. The INNER JOINs drop rows that lack that EMO, a ficha, a despesa,
        // an executing unit or a fornecedor; only the parent unit U is optional.
        sql =
          "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"
        + "E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
        + "E.HISTORICO, EMO.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n"
        + "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"
        + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, NULL AS APLICACAO, FH.ID_REGFUNCAO, E.VALOR AS VL_ANULADO, E.ID_REGEMPENHO\n"
        + "FROM CONTABIL_EMPENHO E\n"
        + "INNER JOIN CONTABIL_EMPENHO EMO ON EMO.ID_EMPENHO = E.ID_EMPENHO AND EMO.NUMERO = E.NUMERO AND EMO.ID_ORGAO = E.ID_ORGAO AND EMO.ID_EXERCICIO = E.ID_EXERCICIO AND EMO.TIPO_DESPESA = 'EMO'\n"
        + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
        + "INNER JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
        + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n"
        + "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n";

        // Date range, number range and not-printed are mutually exclusive here. When both the date
        // and number options are on, only the date range is applied.
        if (getEmissaoData()) cmd += "AND E.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(getData1())) + " AND " + Util.quotarStr(Util.brToJavaDate(getData2())) + "\n";
        else if (getEmissaoNumero()) cmd += "AND E.ID_EMPENHO BETWEEN " + Util.quotarStr(String.valueOf(getEmpenho1())) + " AND " + Util.quotarStr(String.valueOf(getEmpenho2())) + "\n";
        else if (getNaoImpresso()) cmd += "AND E.IMPRESSO = 'N' \n";

        // Applies only when the emission option is on and setSelecionados has supplied a non-empty
        // list; for example, "7,9" gives IN (7,9).
        if (getEmissao() && !selecionados.equals("")) {
            cmd += "\nAND E.ID_REGEMPENHO IN (" + selecionados + ")";
        }

        if (getUsuario()) cmd += "AND E.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + "\n";

        // When neither empenho nor ficha ordering is selected, results fall back to date order, so
        // ord is always set.
        if (getOrdemEmpenho()) ord = "ORDER BY E.ID_EMPENHO, E.NUMERO\n";
        else if (getOrdemFicha()) ord = "ORDER BY E.ID_FICHA\n";
        else ord = "ORDER BY E.DATA\n";
        
    }

    public String getSelecionados() {
        return selecionados;
    }

    public void setSelecionados(String selecionados) {
        this.selecionados = selecionados;
    }
     
}
