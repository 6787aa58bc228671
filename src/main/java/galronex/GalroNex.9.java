package galronex;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.xml.DotacaoUtilizada_;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GalroNex {

    /**
     * Gerador do XML de Restos a Pagar do módulo de geração de Matriz de Saldos
     * Contábeis: gera os lançamentos da conta de débito e da conta de crédito
     *
     * @param tipo "CORRENTE" ou "CONTABIL"
     * @param contaCorrente a conta corrente usada quando o tipo é "CORRENTE"
     * @param movimentoMensal o movimento usado quando o tipo é "CONTABIL"
     * @param contaCred a conta contábil de crédito
     * @param contaDeb a conta contábil de débito
     * @param orgao o código do órgão
     */
    private String gerarXmlRestos(String tipo, ContaCorrente contaCorrente,
            MovimentoMensal_ movimentoMensal, String contaCred, String contaDeb, String orgao) {

        String xml = "";
        double saldo_final_deb = 0.00;
        double saldo_final_cred = 0.00;
        String natureza = "";

        if (tipo.equals("CORRENTE")) {
            if (contaCorrente instanceof DotacaoUtilizada_) {
                DotacaoUtilizada_ dot = (DotacaoUtilizada_) contaCorrente;

                // CONTA DÉBITO
                if (contaCorrente.getMovimentoContabil().getNatFinal().equals("C")) {
                    saldo_final_deb = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                    saldo_final_cred = 0.00;
                    natureza = "D";
                } else {
                    saldo_final_deb = 0.00;
                    saldo_final_cred = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                    natureza = "C";
                }
                // Doubles are concatenated with Double.toString, so 150 is written as "150.0" and
                // very large or small values may appear in exponent form.
                xml += "<DotacaoUtilizada_14>\n";
                xml += "<EntidadeOrcamentaria>\n";
                xml += "<gen:Orgao>" + orgao.substring(1, 1) + "</gen:Orgao>\n";
                xml += "<gen:UO>0</gen:UO>\n";
                xml += "<gen:UE>00</gen:UE>\n";
                xml += "</EntidadeOrcamentaria>\n";

                xml += "<Funcao>" + dot.getFuncao() + "</Funcao>\n";
                xml += "<SubFuncao>" + dot.getSubFuncao() + "</SubFuncao>\n";
                xml += "<Programa>" + dot.getPrograma() + "</Programa>\n";
                xml += "<Acao>" + dot.getAcao() + "</Acao>\n";
                xml += "<ClassificacaoDespesa>" + dot.getClassificacaoDespesa() + "</ClassificacaoDespesa>\n";
                xml += "<FonteRecursos>" + dot.getFonteRecursos() + "</FonteRecursos>\n";
                xml += "<CodigoAplicacao>" + dot.getCodigoAplicacao() + "</CodigoAplicacao>\n";
                xml += "<ContaContabil>" + contaDeb + "</ContaContabil>\n";

                xml += "<MovimentoContabil>\n";
                xml += "<SaldoInicial>0.00</SaldoInicial>\n";
                xml += "<NatInicial>" + natureza + "</NatInicial>\n";
                xml += "<MovimentoCredito>" + saldo_final_cred + "</MovimentoCredito>\n";
                xml += "<MovimentoDebito>" + saldo_final_deb + "</MovimentoDebito>\n";
                // SaldoFinal always repeats the source balance unsigned. Only NatInicial and
                // NatFinal tell the two entries apart.
                xml += "<SaldoFinal>" + contaCorrente.getMovimentoContabil().getSaldoFinalDbl() + "</SaldoFinal>\n";
                xml += "<NatFinal>" + natureza + "</NatFinal>\n";
                xml += "</MovimentoContabil>\n";
                xml += "</DotacaoUtilizada_14>\n";

                // CONTA CREDITO
                if (contaCorrente.getMovimentoContabil().getNatFinal().equals("C")) {
                    saldo_final_deb = 0.00;
                    saldo_final_cred = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                    natureza = "C";
                } else {
                    saldo_final_deb = contaCorrente.getMovimentoContabil().getSaldoFinalDbl();
                    saldo_final_cred = 0.00;
                    natureza = "D";
                }
                xml += "<DotacaoUtilizada_14>\n";
                xml += "<EntidadeOrcamentaria>\n";
                xml += "<gen:Orgao>" + orgao.substring(1, 1) + "</gen:Orgao>\n";
                xml += "<gen:UO>0</gen:UO>\n";
                xml += "<gen:UE>00</gen:UE>\n";
                xml += "</EntidadeOrcamentaria>\n";

                xml += "<Funcao>" + dot.getFuncao() + "</Funcao>\n";
                xml += "<SubFuncao>" + dot.getSubFuncao() + "</SubFuncao>\n";
                xml += "<Programa>" + dot.getPrograma() + "</Programa>\n";
                xml += "<Acao>" + dot.getAcao() + "</Acao>\n";
                xml += "<ClassificacaoDespesa>" + dot.getClassificacaoDespesa() + "</ClassificacaoDespesa>\n";
                xml += "<FonteRecursos>" + dot.getFonteRecursos() + "</FonteRecursos>\n";
                xml += "<CodigoAplicacao>" + dot.getCodigoAplicacao() + "</CodigoAplicacao>\n";
                xml += "<ContaContabil>" + contaCred + "</ContaContabil>\n";

                xml += "<MovimentoContabil>\n";
                xml += "<SaldoInicial>0.00</SaldoInicial>\n";
                xml += "<NatInicial>" + natureza + "</NatInicial>\n";
                xml += "<MovimentoCredito>" + saldo_final_cred + "</MovimentoCredito>\n";
                xml += "<MovimentoDebito>" + saldo_final_deb + "</MovimentoDebito>\n";
                xml += "<SaldoFinal>" + contaCorrente.getMovimentoContabil().getSaldoFinalDbl() + "</SaldoFinal>\n";
                xml += "<NatFinal>" + natureza + "</NatFinal>\n";
                xml += "</MovimentoContabil>\n";
                xml += "</DotacaoUtilizada_14>\n";
            }
        } else if (tipo.equals("CONTABIL")) {

            // CONTA CRÉDITO
            if (movimentoMensal.getMovimentoContabil().getNatFinal().equals("C")) {
                saldo_final_deb = 0.00;
                saldo_final_cred = movimentoMensal.getMovimentoContabil().getSaldoFinalDbl();
                natureza = "C";
            } else {
                saldo_final_deb = movimentoMensal.getMovimentoContabil().getSaldoFinalDbl();
                saldo_final_cred = 0.00;
                natureza = "D";
            }

            xml += "<MovimentoMensal>\n";
            xml += "<CodigoContabil>\n";
            xml += "<ContaContabil>" + contaCred + "</ContaContabil>\n";
            xml += "<EntidadeCtb>1</EntidadeCtb>\n";
            xml += "</CodigoContabil>\n";

            xml += "<MovimentoContabil>\n";
            xml += "<SaldoInicial>0.00</SaldoInicial>\n";
            xml += "<NatInicial>" + natureza + "</NatInicial>\n";
            xml += "<MovimentoCredito>" + saldo_final_cred + "</MovimentoCredito>\n";
            xml += "<MovimentoDebito>" + saldo_final_deb + "</MovimentoDebito>\n";
            xml += "<SaldoFinal>" + movimentoMensal.getMovimentoContabil().getSaldoFinalDbl() + "</SaldoFinal>\n";
            xml += "<NatFinal>" + natureza + "</NatFinal>\n";
            xml += "</MovimentoContabil>\n";
            xml += "</MovimentoMensal>\n";

            // CONTA DÉBITO
            if (movimentoMensal.getMovimentoContabil().getNatFinal().equals("C")) {
                saldo_final_deb = movimentoMensal.getMovimentoContabil().getSaldoFinalDbl();
                saldo_final_cred = 0.00;
                natureza = "D";
            } else {
                saldo_final_deb = 0.00;
                saldo_final_cred = movimentoMensal.getMovimentoContabil().getSaldoFinalDbl();
                natureza = "C";
            }

            xml += "<MovimentoMensal>\n";
            xml += "<CodigoContabil>\n";
            xml += "<ContaContabil>" + contaDeb + "</ContaContabil>\n";
            xml += "<EntidadeCtb>1</EntidadeCtb>\n";
            xml += "</CodigoContabil>\n";

            xml += "<MovimentoContabil>\n";
            xml += "<SaldoInicial>0.00</SaldoInicial>\n";
            xml += "<NatInicial>" + natureza + "</NatInicial>\n";
            xml += "<MovimentoCredito>" + saldo_final_cred + "</MovimentoCredito>\n";
            xml += "<MovimentoDebito>" + saldo_final_deb + "</MovimentoDebito>\n";
            xml += "<SaldoFinal>" + movimentoMensal.getMovimentoContabil().getSaldoFinalDbl() + "</SaldoFinal>\n";
            xml += "<NatFinal>" + natureza + "</NatFinal>\n";
            xml += "</MovimentoContabil>\n";
            xml += "</MovimentoMensal>\n";
        }
        return xml;
    }

    /**
     * Returns false only when some EMO commitment of the current exercise still has empenhado
     * minus pago above zero and the exercise holds no EMR or SER commitment. Every other outcome
     * returns true.
     */
    private boolean validarImportacaoRestos(String org) throws SQLException {
        String sql = "";
        boolean out = true;

        Connection co = null;

        co = acesso.novaTransacao();

        sql = "SELECT E.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, FH.ID_APLICACAO, \n"
                + "FH.ID_UNIDADE, E.ID_REGEMPENHO, E.VALOR, E.ID_EXERCICIO, E.TIPO_DESPESA, D.ID_DESPESA\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n\n"
                + "WHERE E.TIPO_DESPESA = 'EMO' AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio + " ORDER BY 1";

        try {

            ResultSet rs = co.createStatement().executeQuery(sql);
            while (rs.next()) {
                double vl_empenhado = this.getEmpenhado(rs.getInt("ID_EMPENHO"), rs.getString("TIPO_DESPESA"), Global.exercicio);
                double vl_pago = this.getPago(rs.getInt("ID_EMPENHO"), rs.getString("TIPO_DESPESA"), Global.exercicio);
                double vl_divida = vl_empenhado - vl_pago;
                // The first commitment with an open balance is enough to stop the scan. Remaining
                // rows are not read.
                if (vl_divida > 0) {
                    out = false;
                    break;
                }
            }
            if (out == false) {

                // An aggregate without GROUP BY always returns exactly one row, so the single
                // next() is enough.
                sql = "select count(*) from CONTABIL_EMPENHO where ID_EXERCICIO = " + Global.exercicio + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and TIPO_DESPESA in ('EMR', 'SER')";
                rs = co.createStatement().executeQuery(sql);
                rs.next();
                int qtde = rs.getInt(1);

                if (qtde > 0) {
                    out = true;
                }
            }
            rs.getStatement().close();
            return out;
        } catch (SQLException ex) {
            // On a query failure the error is logged and the method returns whatever out held at
            // that moment, which is true if the first query failed.
            Logger.getLogger(GalroNex.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // The transaction connection is closed on every path, including after the return
            // inside the try.
            if (co != null) {
                co.close();
            }
        }
        return out;
    }

    /**
     * For EMO, sums the EMO and EOA entries of the given exercise. For any other tipo, sums the
     * EMR entries and subtracts the cancellations.
     */
    public double getEmpenhado(int id_empenho, String tipo, int id_exercicio) {
        String sql = "";
        double vl_cancelado = 0.00;

        if (tipo.equals("EMO")) {
            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho
                    + " AND TIPO_DESPESA IN ('EMO', 'EOA') AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND ID_EXERCICIO = " + id_exercicio;
        } else {
            // Cancellations are variations recorded in the previous exercise whose ANO column
            // equals the exercise being queried.
            int ano = Global.exercicio - 1;
            String where_sql = "\nand (v.ID_FICHA IN (8,50,53,54) or p.ID_PLANO IN ('891220100', '632910100', '631990000')) ";

            sql = "SELECT SUM(V.VALOR) FROM CONTABIL_VARIACAO V\n\n"
                + "left join CONTABIL_EVENTO e on e.ID_FICHA = v.ID_FICHA and e.ID_EXERCICIO = v.ID_EXERCICIO\n"
                + "left join CONTABIL_PLANO_CONTA p on p.ID_REGPLANO = e.ID_REGPLANO\n"
                + "WHERE V.ID_EMPENHO = " + id_empenho + " AND V.ID_EXERCICIO = " + ano + "\n"
                + "AND V.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND V.ANO = " + id_exercicio + where_sql;
            Vector retorno = acesso.getVector(sql);
            Object[] lin_c = (Object[]) retorno.get(0);
            // The variation sum is negated. The result therefore equals the EMR sum plus the
            // variation sum. Example: EMR 1000 and variations -200 give a cancellation of 200 and
            // a result of 800.
            vl_cancelado = Util.extrairDouble(lin_c[0]) * -1;

            sql = "SELECT SUM(VALOR) FROM CONTABIL_EMPENHO WHERE ID_EMPENHO = " + id_empenho
                    + " AND TIPO_DESPESA = 'EMR' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND ID_EXERCICIO = " + id_exercicio;
        }
        Vector v = acesso.getVector(sql);
        // Each query is a bare SUM, so the first row always exists even when nothing matches.
        Object[] lin = (Object[]) v.get(0);

        return Util.extrairDouble(lin[0]) - vl_cancelado;
    }

    /**
     * Payments are filtered by the payment's own exercise, not by the commitment's exercise. Any
     * tipo other than EMO falls into the restos set of types.
     */
    public double getPago(int id_empenho, String tipo, int exercicio) {
        String sql_tipo = "";
        if (tipo.equals("EMO")) {
            sql_tipo = "'EMO', 'EOA', 'SEO', 'SOA'";
        } else {
            sql_tipo = "'EMR', 'ERA', 'SER', 'SRA'";
        }

        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_PAGAMENTO P ON P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "WHERE E.TIPO_DESPESA IN (" + sql_tipo + ") AND E.ID_EMPENHO = " + id_empenho
                + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND P.ID_EXERCICIO = " + exercicio;

        Vector v = acesso.getVector(sql);
        Object[] lin = (Object[]) v.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Gerador do header e footer do XML de Restos a Pagar do módulo de geração
     * da Matriz de Saldos Contábil
     *
     * @param tipo tipo da contabilidade a ser considerada
     * @return xml o conteúdo do XML de Retos a Pagar
     */
    private String prepararXmlRestos(String tipo, String xml) {
        String out = "";
        String xml_header = "";
        String xml_footer = "";
        // An empty body yields an empty result rather than a document with only the header and
        // footer. An unknown tipo also yields an empty string.
        if (!xml.equals("")) {
            if (tipo.equals("CORRENTE")) {
                // The schema file name embeds the exercise. Exercise N points to
                // SYRIRIA_CONTASCORRENTES_N_A.XSD.
                xml_header = "<DetalheMovimentoMensal_14 xmlns=\"http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis\" xmlns:aux=\"http://www.tce.sp.gov.br/syriria/xml/auxiliar\" xmlns:gen=\"http://www.tce.sp.gov.br/syriria/xml/generico\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCORRENTES_" + Global.exercicio + "_A.XSD\">\n";
                xml_header += "<Descritor>\n";
                xml_header += "<gen:AnoExercicio>" + Global.exercicio + "</gen:AnoExercicio>\n";
                xml_header += "<gen:TipoDocumento>BALANCETE-ISOLADO-CONTA-CORRENTE</gen:TipoDocumento>\n";
                xml_header += "<gen:Entidade>1</gen:Entidade>\n";
                xml_header += "<gen:Municipio>0000</gen:Municipio>\n";
                xml_header += "<gen:DataCriacaoXML>0000-00-00</gen:DataCriacaoXML>\n";
                xml_header += "<gen:MesExercicio>13</gen:MesExercicio>\n";
                xml_header += "</Descritor>\n";
                // Only the CORRENTE document wraps its entries in ContasCorrentes_14. The CONTABIL
                // entries sit directly under the root element.
                xml_header += "<ContasCorrentes_14>\n";

                xml_footer = "</ContasCorrentes_14>\n";
                xml_footer += "</DetalheMovimentoMensal_14>\n";
                out = xml_header + xml + xml_footer;
            } else if (tipo.equals("CONTABIL")) {
                xml_header = "<BalanceteContabilGeral_14 xmlns=\"http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis\" xmlns:aux=\"http://www.tce.sp.gov.br/syriria/xml/auxiliar\" xmlns:gen=\"http://www.tce.sp.gov.br/syriria/xml/generico\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.tce.sp.gov.br/syriria/xml/dadoscontabeis ../dadoscontabeis/SYRIRIA_CONTASCONTABEIS_" + Global.exercicio + "_A.XSD\">\n";
                xml_header += "<Descritor>\n";
                xml_header += "<gen:AnoExercicio>" + Global.exercicio + "</gen:AnoExercicio>\n";
                xml_header += "<gen:TipoDocumento>BALANCETE-ISOLADO-CONTA-CONTABIL</gen:TipoDocumento>\n";
                xml_header += "<gen:Entidade>1</gen:Entidade>\n";
                xml_header += "<gen:Municipio>0000</gen:Municipio>\n";
                xml_header += "<gen:DataCriacaoXML>0000-00-00</gen:DataCriacaoXML>\n";
                xml_header += "<gen:MesExercicio>13</gen:MesExercicio>\n";
                xml_header += "</Descritor>\n";

                xml_footer = "</BalanceteContabilGeral_14>\n";
                out = xml_header + xml + xml_footer;
            }
        }
        return out;
    }

    private HashMap<String, String> mapReceitaDePara;
    private Acesso acesso;
    private Connection c;

    /**
     * Rebuilds the map from scratch on every call, using field c rather than a new transaction
     * from acesso.
     */
    private void preencherDeParaReceita() {
        mapReceitaDePara = new HashMap<String, String>();
        String sql
                = "select rec_syriria.id_receita as receita_syriria, rec_dallelix.id_receita as receita_dallelix \n"
                + "from CONTABIL_RECEITA_SYRIRIA_DALLELIX cras\n"
                + "inner join contabil_receita rec_syriria on rec_syriria.id_regreceita=cras.id_regreceita_syriria\n"
                + "inner join contabil_nat_rec_dallelix rec_dallelix on rec_dallelix.id_regreceita=cras.id_regreceita_dallelix\n"
                + "where cras.id_exercicio = " + Global.exercicio;

        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            while (rs.next()) {
                // Both codes are cut to their first 8 characters. Rows that share the same
                // 8-character SYRIRIA prefix overwrite each other, so the last one read wins. A
                // code shorter than 8 characters throws StringIndexOutOfBoundsException, which the
                // SQLException handler does not catch.
                mapReceitaDePara.put(rs.getString(1).substring(0, 8), rs.getString(2).substring(0, 8));
            }
        } catch (SQLException ex) {
            Logger.getLogger(GalroNex.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
