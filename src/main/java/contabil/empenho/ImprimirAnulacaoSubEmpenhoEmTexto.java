/*
 * Builds and shows a plain-text report for one annulled sub-commitment record, chosen by its
 * registry id within the current exercise and órgão. imprimirEmTexto calls getDados, which runs
 * one joined query and then calls small lookup helpers, each issuing its own query through the
 * shared Acesso to turn codes into names. getDados also records idEmpenho as a side effect, and
 * the dialog is then opened with that id and the finished text. Helper SQL is built by string
 * concatenation, with inteiro checking numeric ids and Util.quotarStr wrapping text ids.
 */
package contabil.empenho;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;

import contabil.Global;

import java.sql.ResultSet;

public class ImprimirAnulacaoSubEmpenhoEmTexto {

    private Acesso acesso;
    /**
     * Filled in by getDados from the query's ID_EMPENHO, then passed to the dialog; it stays null
     * if no row matched.
     */
    private String idEmpenho;
    private String id_reg;
    /**
     * Holds the last text produced by getDados; it starts empty so the dialog gets an empty string
     * rather than null.
     */
    private String valor = "";
    /**
     * Base query without a WHERE clause; getDados appends the filter. The EMO join takes the row
     * numbered 0 for the same commitment, which supplies ID_COMPRA and ID_SUBELEMENTO. The SEO
     * join takes the row with the same NUMERO, whose ID_REGEMPENHO links liquidation data. Because
     * both are inner joins, a record without either row returns nothing and the report is empty.
     * VALOR is negated, so a stored -150.00 prints as 150.00. ID_APLICACAO uses the commitment's
     * own resource when set, otherwise the ficha's.
     */
    private final String sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"
                + "E.ID_CONVENIO, L.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO,\n"
                + "E.HISTORICO, E.VALOR * -1 as VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE, EMO.ID_COMPRA, \n"
                + "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, EMO.ID_SUBELEMENTO, E.VL_ORIGINAL, E.ID_PROCESSO, E.ID_LICITACAO, \n"
                + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, EMO.ID_COMPRA, E.ID_CONTRATO, FH.ID_REGFUNCAO, SEO.ID_REGEMPENHO, E.ID_FORNECEDOR\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_EMPENHO EMO ON EMO.ID_ORGAO = E.ID_ORGAO AND EMO.ID_EXERCICIO = E.ID_EXERCICIO AND EMO.NUMERO = 0 AND EMO.ID_EMPENHO = E.ID_EMPENHO AND EMO.TIPO_DESPESA = 'EMO'\n"
                + "INNER JOIN CONTABIL_EMPENHO SEO ON SEO.ID_ORGAO = E.ID_ORGAO AND SEO.ID_EXERCICIO = E.ID_EXERCICIO AND SEO.NUMERO = E.NUMERO AND SEO.ID_EMPENHO = E.ID_EMPENHO AND SEO.TIPO_DESPESA = 'SEO'\n"
                + "LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = SEO.ID_REGEMPENHO AND L.ANULACAO = 'N'\n"
                + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO\n"
                + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO";

    public ImprimirAnulacaoSubEmpenhoEmTexto(Acesso acesso, String id_reg) {
        this.acesso = acesso;
        this.id_reg = id_reg;
    }

    /**
     * getDados must run before the dialog is built, because it is what sets idEmpenho.
     */
    void imprimirEmTexto() {
        valor = getDados();
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, valor, idEmpenho);
        dlg.setVisible(true);
    }

    /**
     * Returns a two-line header: the name, then address, city, state and CNPJ joined by " - ". It
     * returns "" when no row exists or the query fails, and a failure also shows an error message.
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
                texto = nome + "\n" + endereco + " - " + cidade + " - " + estado + " - CNPJ:" + cnpj + "\n";
            }
            rs.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir anulação de Sub-empenho em texto");
            System.out.println("ERRO AO OBTER ORGÃO");
            ex.printStackTrace();
        }
        return texto;
    }

    public String getDados() {
        String tipo_impressao = "ANULAÇÃO SUB-EMPENHO ORÇAMENTÁRIO";
        String texto = "";
        // Restricts the base query to annulment types SOA and EOA for the selected registry id, in
        // the current exercise and órgão.
        String where = "\nWHERE E.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND (E.TIPO_DESPESA = 'SOA' OR E.TIPO_DESPESA = 'EOA') \n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_REGEMPENHO = " + Util.quotarStr(id_reg);
        try {
            EddyDataSource.Query qry = acesso.newQuery(sql + where);
            while (qry.next()) {
                texto = tipo_impressao + "\n\n";
                texto += getOrgao();
                idEmpenho = qry.getString("ID_EMPENHO");
                // Ids are zero-padded, so ID_EMPENHO 42 with NUMERO 3 prints as "Empenho Nº
                // 0042/003".
                texto += "Empenho Nº " + Util.formatar("0000", qry.getInt("ID_EMPENHO")) + "/" + Util.formatar("000", qry.getInt("NUMERO"));
                texto += "\nFicha: " + qry.getString("ID_FICHA");
                texto += "\nTipo: " + getTipoEmpenho(qry.getString("TIPO_EMPENHO"));
                texto += "\nData: " + Util.parseSqlToBrDate(qry.getDate("DATA"));
                texto += "\nVencimento: " + Util.parseSqlToBrDate(qry.getDate("VENCIMENTO"));
                texto += "\nLicitação: " + qry.getString("ID_LICITACAO");
                texto += "\nProcesso: " + qry.getString("ID_PROCESSO");
                texto += "\nModalidade Licitação: " + getModalidade(qry.getString("ID_MODALIDADE"));
                texto += "\n";
                texto += "\nUnidade: " + Util.mascarar("##.##.##", qry.getString("ID_UNIDADE")) + " " + qry.getString("UNIDADE");
                texto += "\nExecutora: " + Util.mascarar("##.##.##", qry.getString("ID_EXECUTORA")) + " " + qry.getString("EXECUTORA");
                texto += "\nNatureza: " + Util.mascarar("#.#.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("DESPESA");
                texto += "\nSubelemento: " + getSubelemento(qry.getString("ID_SUBELEMENTO"));
                // Passes both the program id and the ficha's ID_REGFUNCAO, because getFuncional
                // matches the program on both.
                texto += "\nFuncional: " + getFuncional(qry.getString("ID_PROGRAMA"), qry.getString("ID_REGFUNCAO"));
                texto += "\nProjeto/Atividade: " + getProjeto(qry.getString("ID_PROJETO"));
                texto += "\nRecurso: " + Util.mascarar("##.###.####", qry.getString("ID_APLICACAO")) + " " + getAplicacao(qry.getString("ID_APLICACAO"));
                double valor_empenho = qry.getDouble("VALOR");
                // The pattern puts negative amounts in parentheses, so a negative result of the
                // negation shows as "(150.00)".
                texto += "\nValor Anulado: R$" + Util.formatarDecimal("#,##0.00;(#,##0.00)", valor_empenho);
                texto += "\n";
                texto += "\nConvênio: " + qry.getString("ID_CONVENIO");
                texto += "\nBeneficiário:";
                texto += "\n" + qry.getString("ID_FORNECEDOR") + " - " + qry.getString("FORNECEDOR");
                texto += "\nCPF/CNPJ: " + qry.getString("CPF_CNPJ") + "\tTIPO PESSOA: " + getTipoPessoa(qry.getString("ID_TIPO"));
                texto += "\nEndereço: " + qry.getString("ENDERECO");
                texto += "\nCidade: " + qry.getString("CIDADE") + "\tTelefone: " + qry.getString("FONE");
                texto += "\nBANCO: " + getBanco(qry.getString("ID_BANCO")) + "\tAGÊNCIA: " + qry.getString("BANCO_AGENCIA") + "\tC/C: " + qry.getString("BANCO_CONTA");                
                texto += "\n";
                texto += "\nHistórico:";
                texto += "\n" + qry.getString("HISTORICO");
                texto += "\n";
                texto += "\nObservações:";
                texto += "\nContrato: " + qry.getString("ID_CONTRATO");
                texto += "\nOF: " + qry.getString("ID_COMPRA");
                // Uses the SEO row's ID_REGEMPENHO, so the liquidation section belongs to the
                // sub-commitment row and not to the annulment row.
                String [] liquida = getDocumento(qry.getString("ID_REGEMPENHO"));
                // A null result means an empty id or no liquidation row, and in both cases the
                // LIQUIDAÇÃO section is left out.
                if (liquida != null) {
                    texto += "\n";
                    texto += "\nLIQUIDAÇÃO:";
                    texto += "\nNOTA FISCAL: "+liquida[0];
                    texto += "\nDATA: "+Util.parseSqlToBrDate(liquida[1]);
                }                
                texto += "\n";
                texto += "\nFica empenhada a importância de:";
                // Adds Extenso's text for the same amount that was printed above.
                texto += "\n" + new Extenso(valor_empenho).toString();
            }
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir anulação de Sub-empenho em texto");
            System.out.println("ERRO AO OBTER ORGÃO");
            ex.printStackTrace();
        }
        return texto;
    }

    /**
     * Maps the single-letter codes O, E and G to their labels; any other code yields an empty
     * string.
     */
    private String getTipoEmpenho(String id) {
        if (id.equals("O")) {
            return "ORDINÁRIO";
        } else if (id.equals("E")) {
            return "ESTIMATIVA";
        } else if (id.equals("G")) {
            return "GLOBAL";
        } else {
            return "";
        }
    }

    /**
     * This helper and the lookup helpers below share one shape: an empty id returns "" without a
     * query, a missing row returns "", and the first row found supplies the name.
     */
    private String getModalidade(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE WHERE ID_MODALIDADE = " + inteiro(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString("NOME") : "";
    }

    private String getSubelemento(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + inteiro(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Exercises below the threshold use the five-group mask, and later ones use a six-group
        // mask with a three-digit final group.
        if (Global.exercicio < 2013) {
            return qry.next() ? Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME") : "";
        } else {
            return qry.next() ? Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME") : "";
        }
    }

    /**
     * F is the parent function of subfunction S, which is linked to the program. Columns are read
     * by position, so function 04, subfunction 122 and program 0001 print as "04122.0001 "
     * followed by the name.
     */
    private String getFuncional(String id, String id_funcao) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA, P.NOME \n"
                + "FROM CONTABIL_PROGRAMA P\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "WHERE P.ID_PROGRAMA = " + Util.quotarStr(id) + " AND P.ID_EXERCICIO = " + Global.exercicio + " AND P.ID_REGFUNCAO = " + inteiro(id_funcao);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString(1) + qry.getString(2) + "." + qry.getString(3) + " " + qry.getString(4) : "";
    }

    private String getProjeto(String id) {
        if (id.length() == 0) {
            return "";
        }
        // Projects are matched on exercise and órgão as well as id, so the same id in another
        // exercise is not picked up.
        String sql = "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = " + Util.quotarStr(id) + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? Util.mascarar("#.####", qry.getString("ID_PROJETO")) + " " + qry.getString("NOME") : "";
    }

    private String getAplicacao(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = " + Util.quotarStr(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString("NOME") : "";
    }

    private String getTipoPessoa(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = " + inteiro(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString("NOME") : "";
    }

    private String getBanco(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE ID_BANCO = " + inteiro(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next() ? qry.getString("NOME") : "";
    }

    /**
     * Returns {DOCUMENTO, DATA} from the first liquidation row for the registry id, or null when
     * the id is empty or no row exists.
     */
    private String[] getDocumento(String id) {
        if (id.length() == 0) {
            return null;
        }
        String[] out = new String[2];
        String sql = "SELECT DOCUMENTO, DATA FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + inteiro(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            out[0] = qry.getString("DOCUMENTO");
            out[1] = qry.getString("DATA");
        } else {
            out = null;
        }
        return out;
    }

    /**
     * Validates a numeric id before it is placed in SQL. Long.parseLong throws
     * NumberFormatException for non-numeric text, which ends the calling helper, and its parsed
     * value is discarded. The trimmed text is returned, so " 42 " becomes "42". A null id becomes
     * the SQL literal NULL, which makes an "=" comparison match no row.
     */
    private static String inteiro(String id) {
        if (id == null) {
            return "NULL";
        }
        Long.parseLong(id.trim());
        return id.trim();
    }
}
