/*
 * Builds a ledger report for the current órgão and exercise and either shows it in a viewer or
 * sends it straight to the printer. The caller passes SQL filter fragments and mode flags to the
 * constructor, may set the opening-balance options and a header title, then calls exibirRelatorio.
 * That method loads the órgão header data, fills the Jasper parameters and drives the inner
 * DataSource. The DataSource walks level-6 accounts in an outer result set and, for each one, that
 * account's journal entries in an inner one, emitting one Tabela row per entry with a running
 * balance. Per-entry helper lookups add commitment, revenue, ficha, process, document and decree
 * text, and decree results are cached across rows.
 */
package relatorio;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public class RptRazao {

    /**
     * Runs every query in the class; the DataSource and setNumDecreto also take separate
     * connections from it through novaTransacao.
     */
    private Acesso acesso;
    /**
     * Created and shown by the constructor, kept on screen while the report fills, and disposed at
     * the end of exibirRelatorio; nextParent resets its maximum to the entry count of each
     * account.
     */
    private DlgProgresso progress;
    /**
     * where1 is appended right after "WHERE N6.NIVEL = 6" in the account query, and where2 right
     * after the ID_DEVEDORA or ID_CREDORA test in the entry queries, so each must be empty or
     * begin with AND; regplano is inserted unquoted into the opening-balance queries.
     */
    private String cmd = "", ano, where1, where2, titulo, orgao, regplano;
    /**
     * Inserted raw after "D.DATA <", so it must already be a complete SQL date literal, quotes
     * included.
     */
    private String periodoInicial;
    /**
     * ver_tela picks the on-screen viewer over direct printing; analitico picks the per-entry
     * query with its extra lookups over the grouped query with summed values.
     */
    private Boolean ver_tela = true, analitico = true;
    /**
     * When set, each row's contrato field gets the masked ID_CONTRATO of the entry.
     */
    private boolean contratoDigitado = false;
    /**
     * When set, the masked ID_CONVENIO goes into the contrato field if no contract is shown, and
     * into the convenio field otherwise.
     */
    private boolean convenioDigitado = false;
    /**
     * Selects the razao_nao_agrupada template and replaces each row's first-level header with
     * tituloNaoAgrupada.
     */
    private boolean naoAgrupada = false;
    /**
     * Read only in the grouped-template branch of exibirRelatorio; when true, regplano and
     * periodoInicial must be set first.
     */
    private boolean saldoAnterior = false;
    /**
     * Set by setNomeConta, which must run before exibirRelatorio in non-grouped mode, because
     * Tabela.setNivel1 trims the value and a null would throw.
     */
    private String tituloNaoAgrupada;
    /**
     * Holds the decree text for the current entry; setNumDecreto writes it and next() reads it
     * while building the history text.
     */
    private String numDecreto;
    /**
     * Kept in step with numCreditosRepetidos: each credit id that has been looked up is stored as
     * a CampoValor pair with its decree text, and the cache lookup matches getCampo() and returns
     * getValor().
     */
    private Vector<CampoValor> cvCreditosRepetidos;
    /**
     * Credit ids already looked up; it is the fast membership test that decides whether
     * setNumDecreto queries the database again.
     */
    private Vector<String> numCreditosRepetidos;
    /**
     * Counts calls to next() and accounts opened; both counts are printed to the console only.
     */
    int total_reg_item = 0;
    int total_item = 0;
    private String sql__;

    public RptRazao(Acesso acesso, Boolean ver_tela, String where1, String where2, String titulo, boolean analitico, Dialog dp, boolean naoAgrupada) {
        this.acesso = acesso;
        this.ver_tela = ver_tela;
        this.where1 = where1;
        this.where2 = where2;
        this.titulo = titulo;
        this.analitico = analitico;
        this.progress = new DlgProgresso(dp, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the "Preparando" message shows before the caller's thread
        // goes on to the long report work.
        progress.update(progress.getGraphics());
        this.naoAgrupada = naoAgrupada;
        numCreditosRepetidos = new Vector<String>();
        cvCreditosRepetidos = new Vector<CampoValor>();
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The account query runs inside this constructor, which sits outside the try below, so a
        // database failure here leaves exibirRelatorio as a RuntimeException.
        DataSource ds = new DataSource();
        ResultSet qry;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is ignored: if the órgão row is missing, the getters throw, the
            // error is only logged, and the report goes on with a null name, city and state and no
            // logo.
            qry.next();

            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // The image is set only when the row held bytes, and the logo parameter is added under
        // that same condition.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the logged-in user name, a dash, and today's date in the format produced
        // by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        Map parametros = new HashMap();
        parametros.put("titulo", titulo);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        JasperPrint impressao = null;
        try {
            // Only the grouped template can receive opening-balance parameters; both templates
            // read their rows from the same DataSource.
            if (!naoAgrupada) {
                InputStream input = getClass().getResourceAsStream("/rpt/razao.jasper");
                if (saldoAnterior) {
                    adicionarSaldoAnterior(parametros);
                }
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } else {
                InputStream input = getClass().getResourceAsStream("/rpt/razao_nao_agrupada.jasper");
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            }

            // The viewer is opened with exitOnClose false, so closing it does not end the
            // application; the print branch hides the progress dialog first and prints with no
            // print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any fill or output error is reported through Util.erro, and the progress dialog is
            // still disposed on the next line.
            Util.erro("Falha ao gerar relatório.", e);
        }
        progress.dispose();
    }

    /**
     * Sums every journal value before periodoInicial in which the account regplano was credited,
     * then every value in which it was debited, and turns the difference into a signed opening
     * balance plus a D/C nature. id_plano keeps the code from whichever query last returned a row;
     * if neither returns one, both sums stay 0 and the code is "", so the else branch gives a
     * total of 0.
     */
    private void adicionarSaldoAnterior(Map parametros) {
        double credito = 0, debito = 0, total;
        String id_plano = "";
        //Parcela do Credito
        String sql = "SELECT SUM(D.VALOR), PC.ID_PLANO\nFROM CONTABIL_DIARIO D\nINNER JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_REGPLANO = D.ID_CREDORA\nWHERE PC.ID_REGPLANO = " + regplano + "\nAND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nAND D.ID_EXERCICIO = " + Global.exercicio + "\nAND D.DATA < " +periodoInicial+"\nGROUP BY 2";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            credito = qry.getDouble(1);
            id_plano = qry.getString(2);
        }
        //Parcela do Débito
        sql = "SELECT SUM(D.VALOR), PD.ID_PLANO \nFROM CONTABIL_DIARIO D\nINNER JOIN CONTABIL_PLANO_CONTA PD ON PD.ID_REGPLANO = D.ID_DEVEDORA\nWHERE PD.ID_REGPLANO = " + regplano + "\nAND D.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\nAND D.ID_EXERCICIO = " + Global.exercicio + "\nAND D.DATA < " + periodoInicial + "\nGROUP BY 2";
        qry = acesso.newQuery(sql);
        if (qry.next()) {
            debito = qry.getDouble(1);
            id_plano = qry.getString(2);
        }
        //Total
        if (id_plano.startsWith("1") || id_plano.startsWith("3") || id_plano.startsWith("5") || id_plano.startsWith("7") || id_plano.startsWith("9")) {
            total = debito - credito;
            if (total > 0) {
                parametros.put("nat_saldo_anterior", "D");
            } else if (total < 0) {
                parametros.put("nat_saldo_anterior", "C");
            }
        } else {
            total = credito - debito;
            if (total > 0) {
                parametros.put("nat_saldo_anterior", "C");
            } else if (total < 0) {
                parametros.put("nat_saldo_anterior", "D");
            }
        }
        parametros.put("titulo_saldo_anterior", "SALDO ANTERIOR");
        parametros.put("saldo_anterior", total);
    }

    public boolean isContratoDigitado() {
        return contratoDigitado;
    }

    public void setContratoDigitado(boolean contratoDigitado) {
        this.contratoDigitado = contratoDigitado;
    }

    public boolean isConvenioDigitado() {
        return convenioDigitado;
    }

    public void setConvenioDigitado(boolean convenioDigitado) {
        this.convenioDigitado = convenioDigitado;
    }

    public boolean isSaldoAnterior() {
        return saldoAnterior;
    }

    public void setSaldoAnterior(boolean saldoAnterior) {
        this.saldoAnterior = saldoAnterior;
    }

    public void setRegplano(String regplano) {
        this.regplano = regplano;
    }

    public void setPeriodoInicial(String periodoInicial) {
        this.periodoInicial = periodoInicial;
    }

    /**
     * Feeds Jasper one Tabela per journal entry. rs walks the level-6 accounts, rs__ walks the
     * current account's entries, cursor is the row last built, and total is that account's running
     * balance, reset for every account.
     */
    private class DataSource implements JRDataSource {

        private ResultSet rs, rs__;
        private Tabela cursor;
        private Connection c;
        private double total;

        public DataSource() {
            try {
                c = acesso.novaTransacao();
                String count = "SELECT count(1)\n"
                        + "FROM CONTABIL_PLANO_CONTA N6 \n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA N5 ON N5.ID_REGPLANO = N6.ID_PARENTE AND n5.ID_EXERCICIO = n6.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA N4 ON N4.ID_REGPLANO = N5.ID_PARENTE AND n4.ID_EXERCICIO = n5.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA N3 ON N3.ID_REGPLANO = N4.ID_PARENTE AND n3.ID_EXERCICIO = n4.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA N2 ON N2.ID_REGPLANO = N3.ID_PARENTE AND n2.ID_EXERCICIO = n3.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA N1 ON N1.ID_REGPLANO = N2.ID_PARENTE AND n1.ID_EXERCICIO = n2.ID_EXERCICIO "
                        + "WHERE N6.NIVEL = 6 AND N6.SISTEMA = 'P' "
                        + where1;

                // Climbs five parent links within the same exercise so that one row carries the
                // level 1–4 and level 6 codes and names; next() reads columns by position, with 11
                // as ID_REGPLANO and 12 as SISTEMA. Ordering by account code keeps each account's
                // group together in the report.
                String sql = "SELECT N1.ID_PLANO, N1.NOME, \n"
                        + "N2.ID_PLANO, N2.NOME, \n"
                        + "N3.ID_PLANO, N3.NOME, \n"
                        + "N4.ID_PLANO, N4.NOME, \n"
                        + "N6.ID_PLANO, N6.NOME, N6.ID_REGPLANO, N6.SISTEMA \n"
                        + "FROM CONTABIL_PLANO_CONTA N6 INNER JOIN CONTABIL_PLANO_CONTA N5 ON N5.ID_REGPLANO = N6.ID_PARENTE AND n5.ID_EXERCICIO = n6.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA N4 ON N4.ID_REGPLANO = N5.ID_PARENTE AND n4.ID_EXERCICIO = n5.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA N3 ON N3.ID_REGPLANO = N4.ID_PARENTE AND n3.ID_EXERCICIO = n4.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA N2 ON N2.ID_REGPLANO = N3.ID_PARENTE AND n2.ID_EXERCICIO = n3.ID_EXERCICIO\n"
                        + "INNER JOIN CONTABIL_PLANO_CONTA N1 ON N1.ID_REGPLANO = N2.ID_PARENTE AND n1.ID_EXERCICIO = n2.ID_EXERCICIO \n"
                        + "WHERE N6.NIVEL = 6 "
                        + where1 + "\n"
                        + "ORDER BY N6.ID_PLANO";
                // This result set stays open on the transaction connection c for the whole fill
                // and is closed when the accounts run out.
                rs = c.createStatement().executeQuery(sql);

            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }

        /**
         * Moves to the next account. On success it opens that account's entry query in rs__,
         * zeroes the running total and sets the progress range from the count query; when no
         * account is left it closes the connection and returns false.
         */
        private boolean nextParent() {
            cursor = null;
            try {
                if ((this.rs == null) && (!rs.next())) {
                    c.close();
                    return false;
                }
                if (rs.next() == true) {
                    total_item += 1;
                    System.out.println("\nItens = " + total_item);
                    this.total = 0;
                    String sql, sql_count;
                    // Analytic mode joins the entries where the account is the debtor (ESPECIE
                    // 'D', counter-account taken from the creditor side) and where it is the
                    // creditor ('C', counter-account from the debtor side). Rows are ordered by
                    // date, and TIPO 'E13' entries are put after the others on the same date.
                    if (analitico) {
                        sql = "SELECT distinct DATA, TIPO, ID_PLANO, TOTAL, ESPECIE, ID_DIARIO, HISTORICO, \n"
                                + "ID_REGEMPENHO, ID_RECEITA, ID_CONTRATO, ID_CONVENIO, ID_FORNECEDOR, ID_LANCTO,\n"
                                + "id_credito \n"
                                + "FROM (SELECT N6.DATA, N6.TIPO, N5.ID_PLANO, \n"
                                + "N6.VALOR AS TOTAL,  'D' AS ESPECIE, N6.ID_DIARIO, N6.HISTORICO, N6.ID_REGEMPENHO, N6.ID_RECEITA,\n"
                                + "N6.ID_CONTRATO, N6.ID_CONVENIO, N6.ID_FORNECEDOR, N6.ID_LANCTO, \n"
                                + "n6.id_credito\n"
                                + "FROM CONTABIL_DIARIO N6 \n"
                                + "INNER JOIN CONTABIL_PLANO_CONTA N5 ON N5.ID_REGPLANO = N6.ID_CREDORA \n"
                                + "WHERE N6.ID_DEVEDORA = " + rs.getString(11) + " " + where2 + " AND N6.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + "UNION \n"
                                + "SELECT N6.DATA, N6.TIPO, N5.ID_PLANO, \n"
                                + "N6.VALOR AS TOTAL, 'C' AS ESPECIE, N6.ID_DIARIO, N6.HISTORICO, N6.ID_REGEMPENHO,\n"
                                + "N6.ID_RECEITA, N6.ID_CONTRATO, N6.ID_CONVENIO, N6.ID_FORNECEDOR, N6.ID_LANCTO, \n"
                                + "n6.id_credito\n"
                                + "FROM CONTABIL_DIARIO N6 \n"
                                + "INNER JOIN CONTABIL_PLANO_CONTA N5 ON N5.ID_REGPLANO = N6.ID_DEVEDORA \n"
                                + "WHERE N6.ID_CREDORA = " + rs.getString(11) + " " + where2 + " AND N6.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + " ) ORDER BY 1, (case WHEN TIPO = 'E13' THEN 1 ELSE 0 END)";
                        // Adds the raw row counts of the two sides and reads them through the
                        // one-row RDB$DATABASE table. The count ignores UNION and DISTINCT, so it
                        // serves only as the progress maximum.
                        sql_count = "select ((SELECT count(1) \n"
                                + "FROM CONTABIL_DIARIO N6 \n"
                                + "INNER JOIN CONTABIL_PLANO_CONTA N5 ON N5.ID_REGPLANO = N6.ID_CREDORA \n"
                                + "WHERE N6.ID_DEVEDORA = " + rs.getString(11) + " " + where2 + " AND N6.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + ") + (\n"
                                + "SELECT count(1) \n"
                                + "FROM CONTABIL_DIARIO N6 \n"
                                + "INNER JOIN CONTABIL_PLANO_CONTA N5 ON N5.ID_REGPLANO = N6.ID_DEVEDORA \n"
                                + "WHERE N6.ID_CREDORA = " + rs.getString(11) + " " + where2 + " AND N6.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + ")) from RDB$DATABASE";
                    } else {
                        // Synthetic mode sums values per date, type, counter-account and history
                        // on each side; without ID_DIARIO and the other ids, column 6 here is
                        // HISTORICO.
                        sql = "SELECT distinct N6.DATA, N6.TIPO, N5.ID_PLANO, \n"
                                + "SUM(N6.VALOR) AS TOTAL,  'D' AS ESPECIE, N6.HISTORICO \n"
                                + "FROM CONTABIL_DIARIO N6 \n"
                                + "INNER JOIN CONTABIL_PLANO_CONTA N5 ON N5.ID_REGPLANO = N6.ID_CREDORA \n"
                                + "WHERE N6.ID_DEVEDORA = " + rs.getString(11) + " " + where2 + " AND N6.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + "GROUP BY N6.DATA, N6.TIPO, N5.ID_PLANO, N6.HISTORICO \n"
                                + "UNION \n"
                                + "SELECT N6.DATA, N6.TIPO, N5.ID_PLANO, \n"
                                + "SUM(N6.VALOR) AS TOTAL, 'C' AS ESPECIE, N6.HISTORICO \n"
                                + "FROM CONTABIL_DIARIO N6 \n"
                                + "INNER JOIN CONTABIL_PLANO_CONTA N5 ON N5.ID_REGPLANO = N6.ID_DEVEDORA \n"
                                + "WHERE N6.ID_CREDORA = " + rs.getString(11) + " " + where2 + " AND N6.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + "GROUP BY N6.DATA, N6.TIPO, N5.ID_PLANO, N6.HISTORICO \n"
                                + "ORDER BY 1";
                        sql_count = "\nselect ((SELECT count(1) \n"
                                + "FROM CONTABIL_DIARIO N6 \n"
                                + "INNER JOIN CONTABIL_PLANO_CONTA N5 ON N5.ID_REGPLANO = N6.ID_CREDORA \n"
                                + "WHERE N6.ID_DEVEDORA = " + rs.getString(11) + " " + where2 + " AND N6.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + ") + ( \n"
                                + "SELECT count(1) \n"
                                + "FROM CONTABIL_DIARIO N6 \n"
                                + "INNER JOIN CONTABIL_PLANO_CONTA N5 ON N5.ID_REGPLANO = N6.ID_DEVEDORA \n"
                                + "WHERE N6.ID_CREDORA = " + rs.getString(11) + " " + where2 + " AND N6.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + ")) from RDB$DATABASE";
                    }
                    rs__ = c.createStatement().executeQuery(sql);
                    progress.setMaxProgress(acesso.getPrimeiroValorInt(c, sql_count));
                    progress.setProgress(1);
                    return true;
                }
                // Closes the connection behind the account statement once the accounts are
                // exhausted, which ends the transaction opened in the constructor.
                rs.getStatement().getConnection().close();
                return false;
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public boolean next() throws JRException {
            total_reg_item += 1;
            if (total_reg_item == 2001) {
                System.out.println("Pause");
            }
            try {
                System.out.println("Item = " + total_item);
                System.out.println("\nRegistros = " + total_reg_item);
                cursor = null;
                do {
                    if ((rs__ == null) && !nextParent()) {
                        c.close();
                        return false;
                    }
                    if (rs__.next() == true) {
                        progress.setProgress(progress.getProgress() + 1);
                        Tabela tab = new Tabela();
                        // Header values come from the current account row in rs; only the entry
                        // details come from rs__.
                        tab.setSistema("SISTEMA: " + getSistema(rs.getString(12)));
                        tab.setNivel1(rs.getString(1) + "-" + rs.getString(2));
                        tab.setNivel2(rs.getString(3) + "-" + rs.getString(4));
                        tab.setNivel3(rs.getString(5) + "-" + rs.getString(6));
                        tab.setNivel4(rs.getString(7) + "-" + rs.getString(8));
                        tab.setNivel5(rs.getString(9) + "-" + rs.getString(10));
                        // Only the analytic query carries id_credito, so the decree lookup runs in
                        // that mode only; a null credit resets the decree text to empty.
                        if (analitico) {
                            if (rs__.getString("id_credito") != null) {
                                setNumDecreto(rs__.getString("id_credito"));
                            } else {
                                numDecreto = "";
                            }
                        }
                        //getting contract
                        if (contratoDigitado) {
                            // The mask is applied to the entry's ID_CONTRATO column, which exists
                            // only in the analytic query.
                            tab.setContrato("N° do contrato: " + Util.mascarar("####/####-########", rs__.getString("ID_CONTRATO")));
                        }
                        if (isConvenioDigitado()) {
                            if (!contratoDigitado) {
                                tab.setContrato("N° do convênio: " + Util.mascarar("####/####", rs__.getString("ID_CONVENIO")));
                            } else {
                                tab.setConvenio("N° do convênio: " + Util.mascarar("####/####", rs__.getString("ID_CONVENIO")));
                            }
                        }
                        tab.setData(Util.extrairDate(rs__.getObject(1)));
                        String receita = "";
                        if (analitico) {
                            String empenho = "";
                            String ficha = "";
                            // Column 8 is ID_REGEMPENHO; when present, the commitment text
                            // "ID_EMPENHO ID_EXERCICIO" is fetched by the entry's ID_DIARIO in
                            // column 6.
                            if (Util.extrairStr(rs__.getObject(8)).length() > 0) {
                                empenho = getNumeroEmpenho(new Long(Util.extrairStr(rs__.getObject(6))));
                            }
                            // Column 9 is ID_RECEITA; getReceita reads that same column again by
                            // ID_DIARIO, and a value of "0" is blanked.
                            if (Util.extrairStr(rs__.getObject(9)).length() > 0) {
                                receita = getReceita(new Long(Util.extrairStr(rs__.getObject(6))));
                                if (receita.equals("0")) {
                                    receita = "";
                                }
                            }
                            // Only entries of type FOD, RDO or EPA get the "FH: " ficha suffix.
                            if (Util.extrairStr(rs__.getObject(2)).equals("FOD") || Util.extrairStr(rs__.getObject(2)).equals("RDO") || Util.extrairStr(rs__.getObject(2)).equals("EPA")) {
                                ficha = "FH: " + getFicha(new Long(Util.extrairStr(rs__.getObject(6))));
                            }
                            String id_contrato = "";
                            String id_convenio = "";
                            String cnpj = "";
                            String decreto = "";
                            if (getNumDecreto() != null) {
                                if (!getNumDecreto().equals("")) {
                                    decreto = "D: " + getNumDecreto();
                                }
                            }
                            // The document number comes from the supplier in column 12. A contract
                            // in column 10 then replaces it with the contract's supplier document,
                            // and a convenio in column 11 replaces it again with the
                            // getCNPJConvenio result, which is called with the column 12 supplier
                            // id.
                            if (rs__.getString(12) != null) {
                                if (rs__.getString(12).length() > 0) {
                                    cnpj = getCNPJFornecedor(rs__.getString(12));
                                }
                            }
                            if (rs__.getString(10) != null) {
                                if (rs__.getString(10).length() > 0) {
                                    id_contrato = rs__.getString(10);
                                    cnpj = getCNPJContrato(id_contrato);
                                }
                            }
                            if (rs__.getString(11) != null) {
                                if (rs__.getString(11).length() > 0) {
                                    id_convenio = rs__.getString(11);
                                    cnpj = getCNPJConvenio(rs__.getString(12));
                                }
                            }

                            //Adicionando número do processo referente ao histórico
                            String processo = "";
                            // Column 13 is ID_LANCTO and is looked up as a reserve id. If that
                            // gives no process, the process of the entry's commitment is used;
                            // each lookup runs its query twice, once for the test and once for the
                            // value.
                            if (rs__.getObject(13) != null) {
                                if (!getNumeroProcesso(new Long(Util.extrairStr(rs__.getObject(13)))).equals("")) {
                                    processo = " PROC: " + getNumeroProcesso(new Long(Util.extrairStr(rs__.getObject(13))));
                                }
                                if (processo.trim().isEmpty() && !getNumeroProcessoEmpenho(new Long(Util.extrairStr(rs__.getObject(6)))).equals("")) {
                                    processo = " PROC: " + getNumeroProcessoEmpenho(new Long(Util.extrairStr(rs__.getObject(6))));
                                }
                            }

                            // Pieces are joined with single spaces, so empty pieces leave extra
                            // inner spaces; only the ends are trimmed by setHistorico.
                            tab.setHistorico(Util.extrairStr(rs__.getObject(7)) + " " + id_contrato + " " + id_convenio + " " + cnpj + " " + empenho + " " + receita + " " + decreto + " " + ficha + processo);
                        } else {
                            tab.setHistorico(Util.extrairStr(rs__.getObject(6)));
                        }
                        tab.setConta(Util.extrairStr(rs__.getObject(3)));
                        double vl_debito = 0, vl_credito = 0;
                        // Amounts are taken as absolute values. Debits subtract from the running
                        // total and credits add to it, so a negative total is a debit balance.
                        // Example: a credit of 100 gives total 100, "C", saldo 100; a following
                        // debit of 250 gives total -150, "D", saldo 150.
                        if (rs__.getObject(5).toString().equals("D")) {
                            vl_debito = Util.extrairDouble(rs__.getObject(4)) > 0 ? Util.extrairDouble(rs__.getObject(4)) : Util.extrairDouble(rs__.getObject(4)) * -1;
                            tab.setVldebito(vl_debito);
                            tab.setVlcredito(0);
                            total -= vl_debito;
                        } else {
                            vl_credito = Util.extrairDouble(rs__.getObject(4)) > 0 ? Util.extrairDouble(rs__.getObject(4)) : Util.extrairDouble(rs__.getObject(4)) * -1;
                            tab.setVlcredito(vl_credito);
                            tab.setVldebito(0);
                            total += vl_credito;
                        }
                        // When the total is exactly zero, a debit row is marked "C" and a credit
                        // row "D".
                        if (rs__.getObject(5).toString().equals("D")) {
                            tab.setEspecie(total < 0 ? "D" : "C");
                        } else {
                            tab.setEspecie(total > 0 ? "C" : "D");
                        }
                        tab.setSaldo(total > 0 ? total : total * -1);
                        if (naoAgrupada) {
                            tab.setNivel1(tituloNaoAgrupada);
                        }
                        cursor = tab;
                        return true;
                    }
                    // This account's entries are used up: the statement is closed and rs__
                    // cleared, so the next pass of the loop calls nextParent.
                    rs__.getStatement().close();
                    rs__ = null;
                } while (cursor == null);
                return true;
            } catch (SQLException ex) {
                throw new RuntimeException(ex);
            }
        }

        @Override
        public Object getFieldValue(JRField jrf) throws JRException {
            try {
                String field = jrf.getName();
                String beansMethodName = "get" + field.substring(0, 1).toUpperCase() + field.substring(1);
                java.lang.reflect.Method beansMethod = Tabela.class.getMethod(beansMethodName, new Class[]{});
                return beansMethod.invoke(this.cursor);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /**
     * Turns the one-letter SISTEMA code into its label and returns "" for any other code; a null
     * code throws.
     */
    private String getSistema(String Nome) {
        if (Nome.equals("C")) {
            return "COMPENSACAO";
        } else if (Nome.equals("F")) {
            return "FINANCEIRO";
        } else if (Nome.equals("O")) {
            return "ORCAMENTARIO";
        } else if (Nome.equals("P")) {
            return "PATRIMONIAL";
        } else {
            return "";
        }
    }

    /**
     * Reads ID_RECEITA of the journal entry and returns the first column of the first row as a
     * string, or "" if the entry is not found.
     */
    private String getReceita(long id_diario) {
        String sql = "select D.ID_RECEITA \n"
                + "from CONTABIL_DIARIO D\n"
                + "where D.ID_DIARIO = " + id_diario;
        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            Object[] itm = ((Object[]) matriz.get(0));
            return Util.extrairStr(itm[0]);
        }
        return "";
    }
    
    /**
     * Same lookup pattern as getReceita, returning the entry's ID_FICHA.
     */
    private String getFicha(long id_diario) {
        String sql = "select D.ID_FICHA \n"
                + "from CONTABIL_DIARIO D\n"
                + "where D.ID_DIARIO = " + id_diario;
        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            Object[] itm = ((Object[]) matriz.get(0));
            return Util.extrairStr(itm[0]);
        }
        return "";
    }
    

    /**
     * Returns "ID_EMPENHO ID_EXERCICIO" for the commitment linked to the entry, or "" when the
     * entry has no commitment row to join.
     */
    private String getNumeroEmpenho(long id_diario) {
        String sql = "select E.ID_EMPENHO, E.ID_EXERCICIO, E.ID_CONTRATO \n"
                + "from CONTABIL_DIARIO D\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                + "where D.ID_DIARIO = " + id_diario;
        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            Object[] itm = ((Object[]) matriz.get(0));
            return Util.extrairStr(itm[0]) + " " + Util.extrairStr(itm[1]);
        }
        return "";
    }
    
    /**
     * Returns the process of the given reserve, or "" if no reserve matches; next() passes the
     * entry's ID_LANCTO here.
     */
    private String getNumeroProcesso(long id_reserva) {
        String sql = "select e.ID_PROCESSO \n"
                + "from CONTABIL_RESERVA e \n"
                + "where e.ID_RESERVA = " + id_reserva;
        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            Object[] itm = ((Object[]) matriz.get(0));
            return Util.extrairStr(itm[0]);
        }
        return "";
    }
    
    /**
     * Returns the process recorded on the commitment linked to the entry, or "" when there is
     * none; next() uses it only when the reserve lookup is empty.
     */
    private String getNumeroProcessoEmpenho(long id_diario) {
        String sql = "select E.ID_PROCESSO\n"
                + "from CONTABIL_DIARIO D\n"
                + "inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = D.ID_REGEMPENHO\n"
                + "where D.ID_DIARIO = " + id_diario;
        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            Object[] itm = ((Object[]) matriz.get(0));
            return Util.extrairStr(itm[0]);
        }
        return "";
    }

    /**
     * Finds the supplier of the contract within the current órgão and returns its document number,
     * or "" if the contract or supplier is missing.
     */
    private String getCNPJContrato(String id) {
        String sql = "select f.CPF_CNPJ \n"
                + "from CONTABIL_CONTRATO c\n"
                + "inner join FORNECEDOR f on f.ID_FORNECEDOR = c.ID_FORNECEDOR and f.ID_ORGAO = c.ID_ORGAO\n"
                + "where c.ID_CONTRATO = " + Util.quotarStr(id) + "\n"
                + "and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            Object[] itm = ((Object[]) matriz.get(0));
            return Util.extrairStr(itm[0]);
        }
        return "";
    }

    /**
     * The id is inserted unquoted, and the ID_FORNECEDOR > 0 test makes ids of zero or less return
     * "".
     */
    private String getCNPJFornecedor(String id) {
        String sql = "select f.CPF_CNPJ \n"
                + "from FORNECEDOR f\n"
                + "where f.ID_FORNECEDOR > 0 and f.ID_FORNECEDOR = " + id + "\n"
                + "and f.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            Object[] itm = ((Object[]) matriz.get(0));
            return Util.extrairStr(itm[0]);
        }
        return "";
    }
    
    //Método que retorna o CNPJ do Convênio
    private String getCNPJConvenio(String id) {
        // Matches CONTABIL_VARIACAO rows on the quoted supplier id in the current órgão and
        // returns the first joined supplier's document number, or "".
        String sql = "select f.CPF_CNPJ \n"
                + "from CONTABIL_VARIACAO v\n"
                + "inner join FORNECEDOR f on f.ID_FORNECEDOR = v.ID_FORNECEDOR and f.ID_ORGAO = v.ID_ORGAO\n"
                + "where v.ID_FORNECEDOR = " + Util.quotarStr(id) + "\n"
                + "and v.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            Object[] itm = ((Object[]) matriz.get(0));
            return Util.extrairStr(itm[0]);
        }
        return "";
    }

    /**
     * Finds an account whose code starts with the given prefix, one level above the prefix length,
     * and stores "code - name" as the non-grouped title. Example: nivel 3 and conta "112" match
     * codes starting with "112" at NIVEL 2; when nothing matches, the title becomes "".
     */
    public void setNomeConta(int nivel, String conta) {
        String sql = "SELECT ID_PLANO, NOME\n"
                + "FROM CONTABIL_PLANO_CONTA \n"
                + "WHERE SUBSTRING(ID_PLANO FROM 1 FOR " + nivel + ") = " + Util.quotarStr(conta) + "\n"
                + "AND NIVEL = " + (nivel - 1);
        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            Object[] itm = ((Object[]) matriz.get(0));
            this.tituloNaoAgrupada = Util.extrairStr(itm[0]) + " - " + Util.extrairStr(itm[1]);
        } else {
            this.tituloNaoAgrupada = "";
        }
    }

    public String getNumDecreto() {
        return numDecreto;
    }

    /**
     * Sets numDecreto to the decree text of a credit. A credit already looked up is served from
     * the cache, and the last matching pair wins. Otherwise the decree is read on a new
     * transaction, and a "/" is inserted after its first five characters ("ABCDE123" becomes
     * "ABCDE/123"). An empty result is cached too. A query or formatting error is only logged: it
     * leaves the text empty or unformatted and uncached, so the next row for that credit tries
     * again.
     */
    public void setNumDecreto(String numCredito) {
        String nDecreto = "";

        if (numCreditosRepetidos.contains(numCredito)) {
            for (int i = 0; i < cvCreditosRepetidos.size(); i++) {
                if (cvCreditosRepetidos.elementAt(i).getCampo().equals(numCredito)) {
                    nDecreto = cvCreditosRepetidos.elementAt(i).getValor();
                }
            }
        } else {
            Connection c = acesso.novaTransacao();
            try {
                String sql = "select c.id_decreto from contabil_diario d\n"
                        + " inner join contabil_credito c on c.id_credito = d.id_credito\n"
                        + " where d.id_credito = " + numCredito + " \n"
                        + "and d.id_exercicio = " + Global.exercicio + "\n"
                        + "and d.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

                ResultSet rs = c.createStatement().executeQuery(sql);
                if (rs.next()) {
                    nDecreto += rs.getString("id_decreto");
                    nDecreto = nDecreto.replace(nDecreto.substring(0, 5), nDecreto.substring(0, 5) + "/");
                }
                numCreditosRepetidos.add(numCredito);
                cvCreditosRepetidos.add(new CampoValor(nDecreto, numCredito));
            } catch (Exception ex) {
                System.out.println("Erro -> " + ex + " no Id_credito: " + numCredito);
            }
        }
        numDecreto = nDecreto;

    }

    /**
     * Row bean read by getFieldValue through reflection, so each getter name must match a template
     * field. Most setters trim their argument, so passing null to them throws.
     */
    public class Tabela {

        private Date data;
        private String conta, nivel1, nivel2, nivel3, nivel4, nivel5, historico, sistema;
        private double vldebito, vlcredito, saldo;
        private String especie, contrato, convenio;

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public Date getData() {
            return data;
        }

        public void setData(Date data) {
            this.data = data;
        }

        public String getConta() {
            return conta;
        }

        public void setConta(String conta) {
            this.conta = conta.trim();
        }

        /**
         * Unlike the other level getters, this one trims again when read.
         */
        public String getNivel1() {
            return nivel1.trim();
        }

        public void setNivel1(String nivel1) {
            this.nivel1 = nivel1.trim();
        }

        public String getNivel2() {
            return nivel2;
        }

        public void setNivel2(String nivel2) {
            this.nivel2 = nivel2.trim();
        }

        public String getNivel3() {
            return nivel3;
        }

        public void setNivel3(String nivel3) {
            this.nivel3 = nivel3.trim();
        }

        public String getNivel4() {
            return nivel4;
        }

        public void setNivel4(String nivel4) {
            this.nivel4 = nivel4.trim();
        }

        public String getNivel5() {
            return nivel5;
        }

        public void setNivel5(String nivel5) {
            this.nivel5 = nivel5.trim();
        }

        public String getHistorico() {
            return historico;
        }

        /**
         * The test runs before trimming, so only an exactly empty string gets the closing-entry
         * text; a string of only spaces is stored as empty.
         */
        public void setHistorico(String historico) {
            if (historico.length() == 0) {
                this.historico = "ENCERRAMENTO DO EXERCÍCIO";
            } else {
                this.historico = historico.trim();
            }
        }

        public double getVldebito() {
            return vldebito;
        }

        public void setVldebito(double vldebito) {
            this.vldebito = vldebito;
        }

        public double getVlcredito() {
            return vlcredito;
        }

        public void setVlcredito(double vlcredito) {
            this.vlcredito = vlcredito;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public String getSistema() {
            return sistema;
        }

        public void setSistema(String sistema) {
            this.sistema = sistema.trim();
        }

        public String getEspecie() {
            return especie;
        }

        public void setEspecie(String especie) {
            this.especie = especie.trim();
        }

        public String getConvenio() {
            return convenio;
        }

        public void setConvenio(String convenio) {
            this.convenio = convenio;
        }

    }
}
