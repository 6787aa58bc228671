/*
 * Builds a plain-text report for one budget commitment annulment and shows it in a text dialog.
 * The constructor stores the connection and the annulment's registration id. imprimirEmTexto calls
 * getDados, which runs one joined query for the annulment row and its original commitment.
 * getDados then calls small lookup helpers to turn ids into names: organ, type, modality,
 * sub-element, functional code, project, resource, person type and bank. Several queries take the
 * organ and exercise from the shared Global state, so those must be set before printing.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;

import contabil.Global;

import java.sql.ResultSet;

public class ImprimirAnulacaoEmpenhoEmTexto {

    private Acesso acesso = null;
    /**
     * Registration id of the annulment row, matched against E.ID_REGEMPENHO in the main query.
     */
    private String id_reg = null;
    private String valor = null;
    /**
     * Stays "0" when the query returns no row; otherwise it holds the last row's commitment
     * number, which is passed to the dialog.
     */
    private String idEmpenho = "0";
    
    
     /**
      * E is the annulment row and EMO is the original commitment with the same number, organ and
      * exercise. EMO.VALOR is the original amount, and E.VALOR is read as VL_ANULADO. ID_APLICACAO
      * falls back to the budget slot's resource when the annulment has none. The parent unit U is
      * a left join, so UNIDADE may come back null.
      */
     private String sql =
            "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n" +
            "E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n" +
            "E.HISTORICO, EMO.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n" +
            "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n" +
            "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, NULL AS APLICACAO, FH.ID_REGFUNCAO, E.VALOR AS VL_ANULADO, E.ID_REGEMPENHO\n" +
            "FROM CONTABIL_EMPENHO E\n" +
            "INNER JOIN CONTABIL_EMPENHO EMO ON EMO.ID_EMPENHO = E.ID_EMPENHO AND EMO.NUMERO = E.NUMERO AND EMO.ID_ORGAO = E.ID_ORGAO AND EMO.ID_EXERCICIO = E.ID_EXERCICIO AND EMO.TIPO_DESPESA = 'EMO'\n" +
            "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
            "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
            "INNER JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
            "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n" +
            "INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO";
    
    public ImprimirAnulacaoEmpenhoEmTexto(Acesso acesso, String id) {

        this.acesso = acesso;
        id_reg = id;

    }

    /**
     * getDados must run before the dialog is created, because it is the step that sets idEmpenho.
     */
    void imprimirEmTexto() {

        valor = getDados();
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, valor, idEmpenho);
        dlg.setVisible(true);

    }

    private String getDados() {

        String tipo_impressao = "ANULAÇÃO DE EMPENHO ORÇAMENTÁRIO";
        String texto = "";
        // Limits rows to annulments ('EOA') of the current organ and exercise that carry the
        // registration id given to the constructor.
        String where =  "\nWHERE E.TIPO_DESPESA = 'EOA'\n"+
                        "AND E.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+"\n" +
                        "AND E.ID_EXERCICIO = "+Global.exercicio+"\n" +
                        "AND E.ID_REGEMPENHO = "+Util.quotarStr(id_reg);

        try {
            EddyDataSource.Query qry = acesso.newQuery(sql+where);
            // Each row restarts texto from the heading, so only the last matched row survives in
            // the returned text.
            while (qry.next()){

                texto = tipo_impressao+"\n\n";
                texto += getOrgao();

                texto += "\nEmpenho Nº: "+Util.formatar("0000",qry.getInt("ID_EMPENHO"));
                idEmpenho = qry.getString("ID_EMPENHO");
                texto += "\nFicha: "+qry.getString("ID_FICHA");
                texto += "\nTipo: "+getTipoEmpenho(qry.getString("TIPO_EMPENHO"));
                texto += "\nData: "+Util.parseSqlToBrDate(qry.getDate("DATA"));
                texto += "\nPrazo de pagamento: "+Util.parseSqlToBrDate(qry.getDate("VENCIMENTO"));
                texto += "\nLicitação: ";
                // The "Processo" line is added only when the process id is non-empty.
                texto += (qry.getString("ID_PROCESSO").length()!=0?"\nProcesso: "+qry.getString("ID_PROCESSO"):"");
                texto += "\nModalidade Licitação: "+getModalidade(qry.getString("ID_MODALIDADE"));
                texto += "\n";
                texto += "\nUnidade: "+Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) +" "+qry.getString("UNIDADE");
                texto += "\nExecutora: "+Util.mascarar("##.##.##", qry.getString("ID_EXECUTORA")) +" "+qry.getString("EXECUTORA");
                texto += "\nNatureza: "+Util.mascarar("#.#.##.##", qry.getString("ID_DESPESA")) +" "+qry.getString("DESPESA");
                texto += "\nSub-elemento: "+getSubelemento(qry.getString("ID_SUBELEMENTO"));
                texto += "\nFuncional: "+getFuncional(qry.getString("ID_PROGRAMA"), qry.getString("ID_REGFUNCAO"));
                texto += "\nProjeto/Atividade: "+getProjeto(qry.getString("ID_PROJETO"));
                texto += "\nRECURSO: "+Util.mascarar("##.###.####", qry.getString("ID_APLICACAO"))+" "+getAplicacao(qry.getString("ID_APLICACAO"));
                texto += "\n";
                // Anulações são gravadas com valor negativo
                double total_anulado =getTotalAnulado(qry.getInt("ID_EMPENHO"),qry.getString("DATA"))*-1;
                double vl_anulado = qry.getDouble("VL_ANULADO")*-1;
                double valor_empenho = qry.getDouble("VALOR") + vl_anulado - total_anulado;

                texto += "\nEMPENHADO: R$"+Util.formatarDecimal("#,##0.00;(#,##0.00)", valor_empenho);
                texto += "\nANULADO: R$"+Util.formatarDecimal("#,##0.00;(#,##0.00)", vl_anulado);
                texto += "\nSALDO ATUAL: R$"+Util.formatarDecimal("#,##0.00;(#,##0.00)", valor_empenho - vl_anulado);
                texto += "\n";

                texto += "\nConvênio: "+qry.getString("ID_CONVENIO");
                texto += "\n";
                texto += "\nBeneficiário:";
                texto += "\n"+qry.getString("FORNECEDOR");
                texto += "\nCPF/CNPJ: "+qry.getString("CPF_CNPJ")+"\tTIPO PESSOA: "+getTipoPessoa(qry.getString("ID_TIPO"));
                texto += "\nEndereço: "+qry.getString("ENDERECO");
                texto += "\nCidade: "+qry.getString("CIDADE")+"\t TELEFONE: "+qry.getString("FONE");
                texto += "\nBANCO: "+getBanco(qry.getString("ID_BANCO"))+"\tAGÊNCIA: "+qry.getString("BANCO_AGENCIA")+"\tC/C: "+qry.getString("BANCO_CONTA");
                texto += "\n";
                texto += "\nHistórico:";
                texto += "\n"+qry.getString("HISTORICO");
                texto += "\n";
                texto += "Observações:";
                texto += (qry.getString("ID_COMPRA").length()!=0?"\nOF: "+qry.getString("ID_COMPRA"):"");
                texto += "\nContrato: "+qry.getString("ID_CONTRATO");
                texto += "\n";
                texto += "\nVALOR: R$"+Util.formatarDecimal("#,##0.00;(#,##0.00)", vl_anulado);
                texto += "\n\nFica anulado a importância de:";
                // Spells the positive annulled value in words, using the same figure printed on
                // the VALOR line above.
                texto += "\n"+(new Extenso(vl_anulado)).toString();

            }

        } catch (Exception e) {

            Util.mensagemErro("Erro ao imprimir em texto.");
            System.err.println(e.getCause());

        }

        // Campos nulos concatenados aparecem como "null" no texto
        return texto.replaceAll("null", "");

    }
    


    /**
     * Returns the organ name on one line and its address, city, state and CNPJ on the next. It
     * returns an empty string when the organ row is missing or the query fails.
     */
    public String getOrgao() {

        String texto = "";
        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql_orgao);
            if (rs.next()) {
                String nome = rs.getString("nome");
                String endereco = rs.getString("endereco");
                String cidade = rs.getString("cidade");
                String estado = rs.getString("estado");
                String cnpj = rs.getString("cnpj");
                texto = (nome + "\n" + endereco + " - " + cidade + " - " + estado + " - CNPJ:" + cnpj) + "\n";
            }
            rs.close();

        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir anulação de Sub-empenho em texto");
            System.out.println("ERRO AO OBTER ORGÃO");
            ex.printStackTrace();

        }

        return texto;

    }
    
    /**
     * Maps the one-letter commitment type to its name. Null gives "" and an unknown letter gives
     * null, which shows as empty once getDados strips "null".
     */
    private String getTipoEmpenho(String id) {

        if (id == null) return "";
        if (id.equals("O")) return "ORDINÁRIO";
        if (id.equals("E")) return "ESTIMATIVA";
        if (id.equals("G")) return "GLOBAL";
        return null;

    }
    /**
     * Returns null for an empty id and "" when no modality matches. The id goes through
     * literalNumerico, so a non-numeric id throws.
     */
    private String getModalidade(String id) {

        if (id == null || id.length() == 0) return null;
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = " + literalNumerico(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString("NOME") : "";

    }

    /**
     * Looks up the sub-element by its registration id. Exercises before 2013 use the five-group
     * mask; later ones add a three-digit group.
     */
    private String getSubelemento(String id) {

        if (id == null || id.length() == 0) return null;
        String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + literalNumerico(id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            if(Global.exercicio < 2013){
            return Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
            }else{
            return Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
            }
        } else {
            return null;
        }

    }

    /**
     * Joins the program to its subfunction S and, through S's parent, to the function F. The
     * result is the function id, the subfunction id, a dot, the program id and its name. For
     * example, F 10, S 301 and program 0001 give "10301.0001 NAME".
     */
    private String getFuncional(String id, String id_funcao) {

        if (id == null || id.length() == 0) return null;
        String sql = "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA, P.NOME \n" +
                "FROM CONTABIL_PROGRAMA P\n" +
                "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n" +
                "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n" +
                "WHERE P.ID_PROGRAMA = " + Util.quotarStr(id) + " AND P.ID_EXERCICIO = " + Global.exercicio+" AND P.ID_REGFUNCAO = "+literalNumerico(id_funcao);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getString(1) + qry.getString(2) + "." + qry.getString(3) + " " + qry.getString(4);
        } else {
            return null;
        }
    }

    /**
     * Unlike the other helpers, this one has no empty-id guard and returns "" when no project
     * matches.
     */
    private String getProjeto(String id) {

        String sql = "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = " + Util.quotarStr(id) + " AND ID_EXERCICIO = " + Global.exercicio+
                " AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return Util.mascarar("#.####", qry.getString("ID_PROJETO")) + " " + qry.getString("NOME");
        }
        return "";

    }

    private String getAplicacao(String id) {

        if (id == null || id.length() == 0) return null;
        String sql = "SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = " + Util.quotarStr(id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getString("NOME");
        } else {
            return null;
        }

    }

    /**
     * Sums annulment values up to the given date. Because annulments are stored as negatives, the
     * caller flips the sign. It returns 0 when the query yields no row.
     */
    private double getTotalAnulado(int id, String data) {

        String sql = "SELECT SUM(VALOR) AS TOTAL FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                " AND ID_EXERCICIO = " + Global.exercicio + " AND TIPO_DESPESA = 'EOA' AND DATA <= "+Util.quotarStr(data);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getDouble("TOTAL") : 0;
    }

    /**
     * Reads the name from the first matching row without checking whether a row exists.
     */
    private String getTipoPessoa(String id) {

        if (id == null || id.length() == 0) return null;
        String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = " + literalNumerico(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("NOME");

    }

    private String getBanco(String id) {

        if (id == null || id.length() == 0) return null;
        String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE ID_BANCO = " + literalNumerico(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getString("NOME");
        } else {
            return null;
        }

    }

    /**
     * Turns an id into a bare SQL number: null becomes NULL, and " 007 " becomes "7". Text that is
     * not a whole number throws NumberFormatException.
     */
    private static String literalNumerico(String valor) {

        if (valor == null) return "NULL";
        return String.valueOf(Long.parseLong(valor.trim()));

    }
    
}
