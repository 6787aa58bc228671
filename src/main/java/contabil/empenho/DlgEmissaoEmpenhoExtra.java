/*
 * Supplies DlgEmissaoMovimento with the SQL, the type condition and the report for EME rows. Mode
 * 1 prints each empenho with the emission query and RptEmissaoDespesaExtra; any other mode lists
 * them with SQL_EXTRA and RptLanctoEmpenhoExtra. The ficha filter and the ficha order use
 * E.ID_EXTRA.
 */
package contabil.empenho;

import componente.Acesso;

import relatorio.RptEmissaoDespesaExtra;
import relatorio.RptLanctoEmpenhoExtra;

/**
 * Emission (mode 1) or listing (mode 2) of the empenhos extra-orçamentários (EME) of the exercise.
 */
public class DlgEmissaoEmpenhoExtra extends DlgEmissaoMovimento {

    /** The emission query of an extra empenho (alias E), with no WHERE: callers add "where ID_REGEMPENHO = ...". */
    public static String sql_emissao_empenho = "SELECT E.DATA, E.ID_REGEMPENHO, E.ID_EMPENHO, E.NUMERO, F.NOME AS FORNECEDOR, FH.ID_EXTRA, FH.NOME AS ITEM, \n"
            + "E.ID_CONVENIO, E.VENCIMENTO, E.HISTORICO, E.VALOR, E.ID_MODALIDADE, E.VL_ORIGINAL, E.TIPO_EMPENHO, E.ID_CONTRATO, \n"
            + "F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, E.DOCUMENTO, FH.ID_RECURSO\n"
            + ", CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, E.ID_PROCESSO\n"
            + "FROM CONTABIL_EMPENHO E\n"
            + "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.TIPO_FICHA = E.TIPO_FICHA AND FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
            + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
            + "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n";

    @Override
    protected String getColunaFicha() {
        return "E.ID_EXTRA";
    }

    /**
     * Shows the ficha range fields, which feed executar's E.ID_EXTRA BETWEEN condition.
     */
    public DlgEmissaoEmpenhoExtra(Acesso acesso, int modo) {
        super(acesso, modo, "DESPESA EXTRA ORÇAMENTÁRIA");
        exibirFiltroFicha();
    }

    @Override
    protected String getSql() {
        // Both queries must carry no WHERE and must end with a newline, because executar appends
        // its WHERE right after them. The emission query inner joins ficha and fornecedor, so a
        // row lacking either is left out.
        return modo == 1 ? sql_emissao_empenho : DlgRelatorioMovimento.SQL_EXTRA;
    }

    @Override
    protected String getCondicao() {
        // exercicio() limits the rows to the current Global.exercicio.
        return "E.TIPO_DESPESA = 'EME' AND " + exercicio();
    }

    @Override
    protected void exibir(boolean visualizar, String sql, String subtitulo) {
        if (modo == 1) {
            new RptEmissaoDespesaExtra(this, acesso, visualizar, sql, "", subtitulo, "").exibirRelatorio();
        } else {
            new RptLanctoEmpenhoExtra(acesso, visualizar, sql, "LISTAGEM DE DESPESA EXTRA ORÇAMENTÁRIA", subtitulo, this).exibirRelatorio();
        }
    }
}
