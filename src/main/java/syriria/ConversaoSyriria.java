/*
 * Loads the stored SYRIRIA current-account XML for the current organ and exercise from
 * CONTABIL_TRIBUNAL_ARQUIVO and parses it with XStream into DetalheMovimentoMensal_. When the
 * reference month is not 1, it merges months 1 through that month with ArquivoAnteriorAcumulado.
 * It then deletes the organ's commitments, liquidations and payments for the year and rebuilds
 * them from each ContaCorrente. converter drives the whole flow. The progress dialog opened by the
 * constructor is advanced and disposed there. A liquidation or payment row is written only if its
 * empenho was inserted earlier in the same account list, because both look up ID_REGEMPENHO in
 * CONTABIL_EMPENHO.
 */
package syriria;

import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;
import syriria.contascorrentes.xml.LiquidacaoEmpenho_;
import syriria.contascorrentes.xml.PagamentoEmpenho_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ConversaoSyriria {

    /**
     * Supplies the shared connection and statements used for lookups, and the separate
     * transactions opened for each inserted row.
     */
    private Acesso acesso;
    /**
     * Shown as soon as the object is built. converter sets its maximum to the number of accounts
     * and disposes it only when it reaches its end.
     */
    private DlgProgresso progress;
    /**
     * Collects expense classification codes that have no level-5 CONTABIL_DESPESA row in the
     * exercise. Repeated codes collapse, and converter prints them under "DESPESAS".
     */
    private HashSet<String> set = new HashSet<>();
    /**
     * Collects CPF/CNPJ values whose empenho got supplier 18 as a fallback. An empty string is
     * recorded when the credor had neither a CNPJ nor a CPF.
     */
    private HashSet<String> fornecedores = new HashSet<>();

    public ConversaoSyriria(Acesso acesso) {
        this.acesso = acesso;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Importando dados...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously, so its label shows before the long import blocks the
        // caller.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole import. It returns early, with nothing deleted, if the reference month's XML
     * was never read or any earlier month is missing.
     */
    public void converter() {
        // Reference month. Month 12 is read first with parser fallbacks, and months 1 to 11 are
        // then read one query each.
        int mes = 12;
        // Unlike the per-month query below, this one does not require ARMAZENADO = 'S'.
        String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                + "where ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and MES_REFERENCIA = " + mes + "\n"
                + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
        Connection c = null;
        DetalheMovimentoMensal_ balancete_corrente;
        try {
            String xml = null;
            try {
                c = acesso.novaTransacao();
                ResultSet rs = c.createStatement().executeQuery(sql);
                // The result of next is not checked. With no row, getString throws, xml stays
                // null, and the outer catch shows the "não foi armazenado" message and returns.
                rs.next();
                // COMPACTADO = 'S' marks DOCUMENTO as compressed, so it is decompressed before
                // being turned into text.
                if (Util.extrairStr(rs.getString(1)).equals("S")) {
                    xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                } else {
                    xml = new String(rs.getBytes(2));
                }
                rs.getStatement().close();
                try {
                    // XmlFriendlyReplacer("_-", "_") maps '$' to "_-" and keeps '_' single instead
                    // of XStream's default "__". This lets names such as DetalheMovimentoMensal_
                    // match the stored XML. If parsing fails, a default XStream is tried next.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                } catch (Exception ex) {
                    XStream x = new XStream();
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
                }
            } catch (Exception ex) {
                XStream x = new XStream(new XppDriver());
                ExportarContasContabeis.prepararXStream(x, null, 0);
                if (xml == null) {
                    Util.mensagemErro("O XML do mes " + mes + " não foi armazenado");
                    return;
                }
                balancete_corrente = (DetalheMovimentoMensal_) x.fromXML(xml);
            }
        } finally {
            System.gc();
        }

        List<ContaCorrente> contasCorrentes;
        // For month 1 the single document is used as is, with no accumulation.
        if (mes != 1) {
            // Index m-1 holds month m. The last slot already has the reference month, so the loop
            // only fills months 1 to mes-1.
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[mes];
            meses[mes - 1] = balancete_corrente;
            for (int m = 1; m < mes; m++) {
                try {
                    sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "and MES_REFERENCIA = " + m + "\n"
                            + "and DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
                    ResultSet rs = acesso.createStatement().executeQuery(sql);
                    if (rs.next()) {
                        byte[] data = rs.getBytes(2);
                        String xml;
                        // Here COMPACTADO is compared without Util.extrairStr, so a null column
                        // throws NullPointerException, which the SQLException catch does not
                        // handle.
                        if (rs.getString(1).equals("S")) {
                            try {
                                xml = new String(FrmBalancetesExportados.descompactar(data));
                            } catch (IOException ex) {
                                throw new RuntimeException(ex);
                            }
                        } else {
                            xml = new String(data);
                        }
                        XStream xstream = new XStream();
                        ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                        DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);
                        meses[m - 1] = balancete;
                    } else {
                        Util.mensagemErro("O XML do mes " + m + " do orgao " + Util.quotarStr(Global.Orgao.id) + " não foi armazenado");
                        break;
                    }
                } catch (SQLException e) {
                    //nao faz nada
                }
            }
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete : meses) {
                if (balancete == null) {
                    ok = false;
                    break;
                }
            }
            if (!ok) {
                return;
            }
            // Merges months 1 through mes into one document whose current accounts drive the
            // inserts.
            DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
            contasCorrentes = balancete.getContasCorrentes();
        } else {
            contasCorrentes = balancete_corrente.getContasCorrentes();
        }

        // Clears the year's data for the organ before reinserting. Payments and liquidations,
        // which carry ID_REGEMPENHO, go before the empenhos they point to. Liquidations have no
        // organ column here, so they are matched through their empenho's ID_ORGAO.
        try {
            Statement s = acesso.createStatement();
            s.executeUpdate("delete from CONTABIL_PAGAMENTO P \n"
                    + "where extract(year from p.DATA) = " + Global.exercicio + "\n"
                    + "and p.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
            s.executeUpdate("delete from CONTABIL_LIQUIDACAO L \n"
                    + "where extract(year from l.DATA) = " + Global.exercicio + "\n"
                    + "and l.ID_REGEMPENHO in (select e.ID_REGEMPENHO from CONTABIL_EMPENHO E\n"
                    + "where e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ")");
            s.executeUpdate("delete from CONTABIL_EMPENHO E \n"
                    + "where e.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and e.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
            s.close();
            // Commits the deletions on the shared connection before any per-row transaction
            // starts.
            acesso.getConexao().commit();
        } catch (SQLException e) {
        }

        progress.setMaxProgress(contasCorrentes.size());
        int i = 1;
        // Each account is handled by its runtime type, and types other than these three are
        // skipped. Order matters: a liquidation or payment seen before its empenho finds no
        // ID_REGEMPENHO and is not inserted.
        for (ContaCorrente mm : contasCorrentes) {
            progress.setProgress(i++);

            mm.getContaContabil();

            //se for empenho
            if (mm instanceof EmissaoEmpenho_) {
                EmissaoEmpenho_ ee = (EmissaoEmpenho_) mm;
                adicionarEmpenho(ee);

            } else if (mm instanceof LiquidacaoEmpenho_) {
                LiquidacaoEmpenho_ le = (LiquidacaoEmpenho_) mm;
                adicionarLiquidacao(le);

            } else if (mm instanceof PagamentoEmpenho_) {
                PagamentoEmpenho_ pe = (PagamentoEmpenho_) mm;
                adicionarPagamento(pe);
            }
        }

        // Prints the unmatched classifications and supplier documents gathered during the inserts,
        // so they can be registered before the next run.
        System.out.println("DESPESAS");
        Iterator<String> it = set.iterator();
        while (it.hasNext()) {
            String s = it.next();
            System.out.println(s);
        }
        System.out.println("FORNECEDORES");
        Iterator<String> it1 = fornecedores.iterator();
        while (it1.hasNext()) {
            String s = it1.next();
            System.out.println(s);
        }

        // Reached even when individual rows failed, because each add method reports its own error
        // and returns.
        progress.dispose();
        Util.mensagemAlerta("Dados importados com sucesso");
    }

    /**
     * Builds {column, SQL literal} pairs in dados and turns them into one INSERT with
     * Util.montarInsert. Each empenho runs in its own transaction c, committed alone, while
     * lookups go through the shared acesso statements. Any failure is shown through Util.erro and
     * the next account proceeds.
     */
    private void adicionarEmpenho(EmissaoEmpenho_ ee) {
        try {
            Connection c = acesso.novaTransacao();

            try {
                ArrayList dados = new ArrayList(15);
                // The key comes from the Firebird generator on c, so it does not depend on the
                // table's current maximum.
                int idRegempenho = Acesso.generatorFirebird(c, "GEN_ID_REGEMPENHO");
                String sql = "select coalesce(max(ID_REGEMPENHO), 0) + 1 from CONTABIL_EMPENHO";
                ResultSet qry = acesso.createStatement().executeQuery(sql);

                String[] val_campo = {"ID_REGEMPENHO", Util.parseSqlInt(idRegempenho)};
                dados.add(val_campo);
                val_campo = new String[]{"TIPO_DESPESA", Util.parseSqlStr("EMO")};
                dados.add(val_campo);
                // Type code "01" maps to O and "02" maps to G. Any other code, including an
                // unexpected one, maps to E.
                if (ee.getTipoEmpenho().equals("01")) {
                    val_campo = new String[]{"TIPO_EMPENHO", Util.parseSqlStr("O")};
                } else if (ee.getTipoEmpenho().equals("02")) {
                    val_campo = new String[]{"TIPO_EMPENHO", Util.parseSqlStr("G")};
                } else {
                    val_campo = new String[]{"TIPO_EMPENHO", Util.parseSqlStr("E")};
                }
                dados.add(val_campo);
                // The source empenho number goes to ID_EMPENHO, while NUMERO is always 0.
                val_campo = new String[]{"ID_EMPENHO", Util.parseSqlInt(ee.getNumeroEmpenho().getNumero())};
                dados.add(val_campo);
                val_campo = new String[]{"NUMERO", Util.parseSqlInt(0)};
                dados.add(val_campo);
                val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(Global.Orgao.id)};
                dados.add(val_campo);
                val_campo = new String[]{"DATA", Util.parseSqlDate(ee.getDataEmissao())};
                dados.add(val_campo);
                val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(ee.getNumeroEmpenho().getAno())};
                dados.add(val_campo);
                // VALOR and VL_ORIGINAL both take the final balance, normalised by valorSql.
                val_campo = new String[]{"VALOR", valorSql(ee.getMovimentoContabil().getSaldoFinal())};
                dados.add(val_campo);
                val_campo = new String[]{"VL_ORIGINAL", valorSql(ee.getMovimentoContabil().getSaldoFinal())};
                dados.add(val_campo);
                val_campo = new String[]{"COMP_CADASTRO", Util.parseSqlInt(Global.Competencia.getValue())};
                dados.add(val_campo);
                val_campo = new String[]{"HISTORICO", Util.parseSqlStr("IMPORTAÇÃO")};
                dados.add(val_campo);

                // CNPJ wins over CPF. With neither, the empty string is used for the supplier
                // lookup.
                String cpfCnpj = "";
                if (ee.getCredor().getCNPJ() != null) {
                    cpfCnpj = ee.getCredor().getCNPJ().getNumero();
                } else if (ee.getCredor().getCPF() != null) {
                    cpfCnpj = ee.getCredor().getCPF().getNumero();
                }
                sql = "select f.ID_FORNECEDOR from FORNECEDOR f\n"
                        + "where f.CPF_CNPJ = " + Util.quotarStr(cpfCnpj);
                qry = acesso.createStatement().executeQuery(sql);
                // Supplier resolution runs in order: a FORNECEDOR row with the same CPF_CNPJ, then
                // the credor's special identification number, then supplier 18 with the document
                // recorded for the report.
                if (qry.next()) {
                    val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(qry.getInt("ID_FORNECEDOR"))};
                    dados.add(val_campo);
                } else if (ee.getCredor().getIdentificacaoEspecial() != null) {
                    val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(ee.getCredor().getIdentificacaoEspecial().getNumero())};
                    dados.add(val_campo);
                } else {
                    val_campo = new String[]{"ID_FORNECEDOR", Util.parseSqlInt(18)};
                    dados.add(val_campo);
                    fornecedores.add(cpfCnpj);
                }
                // With a bidding code present its value is used, otherwise the no-bidding expense
                // code fills ID_MODALIDADE.
                if (ee.getCodigoComLicitacao() != null) {
                    val_campo = new String[]{"ID_MODALIDADE", Util.parseSqlInt(ee.getCodigoComLicitacao().getCodigoComLicitacao())};
                    dados.add(val_campo);
                } else {
                    val_campo = new String[]{"ID_MODALIDADE", Util.parseSqlInt(ee.getDespesaSemLicitacao())};
                    dados.add(val_campo);
                }
                // Matches the budget line by program, action, organ, exercise, subfunction and its
                // parent function. With no match, ID_FICHA is left out of the insert entirely.
                sql = "select fh.id_ficha from CONTABIL_FICHA_DESPESA FH\n"
                        + "inner join CONTABIL_FUNCAO SF on SF.ID_REGFUNCAO = FH.ID_REGFUNCAO\n"
                        + "inner join CONTABIL_FUNCAO F on F.ID_REGFUNCAO = SF.ID_PARENTE\n"
                        + "where fh.ID_PROGRAMA = " + Util.quotarStr(ee.getPrograma()) + "\n"
                        + "and fh.ID_PROJETO = " + Util.quotarStr(ee.getAcao()) + "\n"
                        + "and fh.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "and fh.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and sf.ID_FUNCAO = " + Util.quotarStr(ee.getSubFuncao()) + "\n"
                        + "and f.ID_FUNCAO = " + Util.quotarStr(ee.getFuncao());
                qry = acesso.createStatement().executeQuery(sql);
                if (qry.next()) {
                    val_campo = new String[]{"ID_FICHA", Util.parseSqlInt(qry.getInt("ID_FICHA"))};
                    dados.add(val_campo);
                }
                // Only level-5 expense entries are matched. An unmatched classification is left
                // out of the row and added to set.
                sql = "select d.ID_REGDESPESA from CONTABIL_DESPESA D\n"
                        + "where d.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "and d.NIVEL = 5\n"
                        + "and d.ID_DESPESA = " + Util.quotarStr(ee.getClassificacaoDespesa());
                qry = acesso.createStatement().executeQuery(sql);
                if (qry.next()) {
                    val_campo = new String[]{"ID_SUBELEMENTO", Util.parseSqlInt(qry.getInt("ID_REGDESPESA"))};
                    dados.add(val_campo);
                } else {
                    set.add(ee.getClassificacaoDespesa());
                }
                sql = Util.montarInsert(dados, "CONTABIL_EMPENHO");
                Statement s = c.createStatement();
                s.executeUpdate(sql);

                s.close();

                // Commits only this empenho, so a later failure does not undo it.
                c.commit();
            } catch (Exception ex) {
                Util.erro("Erro ao importar empenhos", ex);
            } finally {
                // Closes the per-row connection whether the insert succeeded or failed.
                c.close();
            }
        } catch (SQLException sqle) {
            //nao faz nada
        }
    }

    /**
     * Inserts a non-annulled liquidation in its own transaction. The row is written only if an
     * empenho with the same year, number and organ exists. Otherwise nothing is inserted and
     * nothing is reported.
     */
    private void adicionarLiquidacao(LiquidacaoEmpenho_ le) {
        try {
            Connection c = acesso.novaTransacao();
            try {
                ArrayList dados = new ArrayList(15);
                // The next key is read at call time: a maximum of 41 gives 42, and an empty table
                // gives 1. The read goes through the shared connection, not c.
                String sql = "select coalesce(max(ID_LIQUIDACAO), 0) + 1 from CONTABIL_LIQUIDACAO";
                ResultSet qry = acesso.createStatement().executeQuery(sql);
                qry.next();

                String[] val_campo = {"ID_LIQUIDACAO", Util.parseSqlInt(qry.getInt(1))};
                dados.add(val_campo);
                val_campo = new String[]{"DATA", Util.parseSqlDate(le.getDataLiquidacao())};
                dados.add(val_campo);
                val_campo = new String[]{"ANULACAO", Util.parseSqlStr("N")};
                dados.add(val_campo);
                val_campo = new String[]{"VALOR", valorSql(le.getMovimentoContabil().getSaldoFinal())};
                dados.add(val_campo);
                val_campo = new String[]{"HISTORICO", Util.parseSqlStr("IMPORTAÇÃO")};
                dados.add(val_campo);

                sql = "select e.ID_REGEMPENHO from CONTABIL_EMPENHO E\n"
                        + "where e.ID_EXERCICIO = ?\n"
                        + "and e.ID_EMPENHO = ?\n"
                        + "and e.ID_ORGAO = ?";
                // The empenho lookup uses bound parameters on the shared connection, the same one
                // the deletions committed on.
                PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
                ps.setObject(1, le.getNumeroEmpenho().getAno());
                ps.setObject(2, le.getNumeroEmpenho().getNumero());
                ps.setObject(3, Global.Orgao.id);
                qry = ps.executeQuery();
                if (qry.next()) {
                    val_campo = new String[]{"ID_REGEMPENHO", Util.parseSqlInt(qry.getInt("ID_REGEMPENHO"))};
                    dados.add(val_campo);

                    sql = Util.montarInsert(dados, "CONTABIL_LIQUIDACAO");
                    Statement s = c.createStatement();
                    s.executeUpdate(sql);

                    s.close();

                    c.commit();
                }
            } catch (Exception ex) {
                Util.erro("Erro ao importar empenhos", ex);
            } finally {
                c.close();
            }
        } catch (SQLException sqle) {
            //nao faz nada
        }
    }

    /**
     * Inserts a non-annulled payment in its own transaction, following the same pattern as
     * adicionarLiquidacao. ID_CONTA is always 1 and ID_EXERCICIO comes from Global.exercicio, not
     * from the empenho's year.
     */
    private void adicionarPagamento(PagamentoEmpenho_ pe) {
        try {
            Connection c = acesso.novaTransacao();
            try {
                ArrayList dados = new ArrayList(15);
                // Same max+1 rule as for liquidations: 41 gives 42, and an empty table gives 1.
                String sql = "select coalesce(max(ID_PAGTO), 0) + 1 from CONTABIL_PAGAMENTO";
                ResultSet qry = acesso.createStatement().executeQuery(sql);
                qry.next();

                String[] val_campo = {"ID_PAGTO", Util.parseSqlInt(qry.getInt(1))};
                dados.add(val_campo);
                val_campo = new String[]{"ANULACAO", Util.parseSqlStr("N")};
                dados.add(val_campo);
                val_campo = new String[]{"DATA", Util.parseSqlDate(pe.getDataPagamento())};
                dados.add(val_campo);
                val_campo = new String[]{"VALOR", valorSql(pe.getMovimentoContabil().getSaldoFinal())};
                dados.add(val_campo);
                val_campo = new String[]{"DOCUMENTO", Util.parseSqlStr("IMPORTAÇÃO")};
                dados.add(val_campo);
                val_campo = new String[]{"COMP_CADASTRO", Util.parseSqlInt(Global.Competencia.getValue())};
                dados.add(val_campo);
                val_campo = new String[]{"ID_CONTA", Util.parseSqlInt(1)};
                dados.add(val_campo);
                val_campo = new String[]{"ID_ORGAO", Util.parseSqlStr(Global.Orgao.id)};
                dados.add(val_campo);
                val_campo = new String[]{"ID_EXERCICIO", Util.parseSqlInt(Global.exercicio)};
                dados.add(val_campo);

                // This lookup filters only by year and number, so an empenho of another organ with
                // the same number can match.
                sql = "select e.ID_REGEMPENHO from CONTABIL_EMPENHO E\n"
                        + "where e.ID_EXERCICIO = ?\n"
                        + "and e.ID_EMPENHO = ?";
                PreparedStatement ps = acesso.getConexao().prepareStatement(sql);
                ps.setObject(1, pe.getNumeroEmpenho().getAno());
                ps.setObject(2, pe.getNumeroEmpenho().getNumero());
                qry = ps.executeQuery();
                if (qry.next()) {
                    val_campo = new String[]{"ID_REGEMPENHO", Util.parseSqlInt(qry.getInt("ID_REGEMPENHO"))};
                    dados.add(val_campo);

                    sql = Util.montarInsert(dados, "CONTABIL_PAGAMENTO");
                    Statement s = c.createStatement();
                    s.executeUpdate(sql);

                    s.close();

                    c.commit();
                }
            } catch (Exception ex) {
                Util.erro("Erro ao importar empenhos", ex);
            } finally {
                c.close();
            }
        } catch (SQLException sqle) {
            //nao faz nada
        }
    }

    /**
     * A null value passes through as null. Otherwise the text is trimmed and written without an
     * exponent: " 1.5E+3 " becomes "1500". A non-numeric value throws NumberFormatException, which
     * the callers' catch reports through Util.erro.
     */
    private static String valorSql(String valor) {
        if (valor == null) {
            return null;
        }
        return new BigDecimal(valor.trim()).toPlainString();
    }
}
