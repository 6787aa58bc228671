/*
 * Builds and runs the print query for extra-budgetary expense commitments. The fixed SELECT and
 * joins are combined with a WHERE that keeps extra sheets of type 'E' and commitments of type
 * 'EME' for the organ and exercise in Global. Optional AND clauses come from the filters the base
 * dialog exposes, followed by one ORDER BY. The finished text goes to RptEmissaoDespesaExtra. Both
 * visualizar() and imprimir() go through imprimir(boolean), which differ only in the preview flag.
 */
package contabil;

import componente.Acesso;
import componente.Util;

import relatorio.RptEmissaoDespesaExtra;

public class DlgEmissaoDespesaExtra extends ModeloEmissaoEmpenho{

private Acesso acesso;

    /**
     * Passes the report title to the base dialog, keeps acesso for the report object, and calls
     * exibirFiltroFicha so the sheet-range filter is offered.
     */
    public DlgEmissaoDespesaExtra(Acesso acesso,String id_orgao, int id_exercicio,String usuario,String rodape,boolean admin,String id_unidade){
        super("DESPESA EXTRA ORÇAMENTARIA");
        this.acesso = acesso;
        exibirFiltroFicha();

    }

    
    protected void imprimir(boolean visualizar) {

        // where opens with WHERE, so each optional clause in cmd starts with AND and ends with a
        // newline; the final text is always sql + where + cmd + ord in that order.
        String where = "WHERE FH.TIPO_FICHA = 'E' AND E.TIPO_DESPESA = 'EME' AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND E.ID_EXERCICIO = "+Global.exercicio+"\n",
               cmd = "", ord = "", subtitulo = "", sql = "";
        sql ="SELECT E.DATA, E.ID_REGEMPENHO, E.ID_EMPENHO, E.NUMERO, F.NOME AS FORNECEDOR, FH.ID_EXTRA, FH.NOME AS ITEM, \n"+
             "E.ID_CONVENIO, E.VENCIMENTO, E.HISTORICO, E.VALOR, E.ID_MODALIDADE, E.VL_ORIGINAL, E.TIPO_EMPENHO, E.ID_CONTRATO, \n"+
             "F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, E.DOCUMENTO, FH.ID_RECURSO\n"+
             ", CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, E.ID_PROCESSO\n"+
             "FROM CONTABIL_EMPENHO E\n"+
             "INNER JOIN CONTABIL_FICHA_EXTRA FH ON FH.TIPO_FICHA = E.TIPO_FICHA AND FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"+
             "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n\n"+
             "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n";

         // Dates go through Util.brToJavaDate before quoting; BETWEEN includes both ends, so data1
         // = data2 selects a single day.
         if ( getEmissaoData() ) {
              cmd += "AND E.DATA BETWEEN "+Util.quotarStr(Util.brToJavaDate(getData1()))+" AND "+Util.quotarStr(Util.brToJavaDate(getData2()))+"\n";
         }
         if ( getEmissaoNumero() ) {
              cmd += "AND E.ID_EMPENHO BETWEEN "+getEmpenho1()+" AND "+getEmpenho2()+"\n";
         }
         if ( getFiltroFicha() ) {
              cmd += "AND FH.ID_EXTRA BETWEEN "+getFicha1()+" AND "+getFicha2()+"\n";
         }
         if ( getNaoImpresso() ) {
              cmd += "AND E.IMPRESSO = 'N' \n";
         }
         if ( getUsuario() ) {
              cmd += "AND E.OPERADOR = "+Util.quotarStr(Global.Usuario.login)+"\n";
         }
         // Only the first ordering that returns true is used; with none selected, rows are ordered
         // by sheet and then by commitment id.
         if ( getOrdemEmpenho() ) {
              ord = "ORDER BY E.ID_EMPENHO, E.NUMERO\n";
         }
         else if ( getOrdemFicha() ) {
              ord = "ORDER BY E.ID_EXTRA\n";

         }
         else if ( getOrdemData() ) {
              ord = "ORDER BY E.DATA\n";
         }
         else {
              ord = "ORDER BY FH.ID_EXTRA, E.ID_EMPENHO\n";
         }
         System.out.println(sql+where+cmd+ord);
        RptEmissaoDespesaExtra rpt = new RptEmissaoDespesaExtra(this,acesso, visualizar,sql+where+cmd+ord,"",subtitulo,"");
        rpt.exibirRelatorio();
        // The dialog closes only after exibirRelatorio returns.
        fechar();

    }
    @Override
    protected void visualizar() {
        imprimir(true);
    }

    @Override
    protected void imprimir() {

        imprimir(false);
    }

}
