/*
 * Builds the side menu of the liquidation screen as a Swing panel of clickable labels, and each
 * label's click handler opens a listing, report, dialog or database update. The selected
 * liquidation comes from the Callback supplied by the owning screen. The GRD handlers stop when it
 * returns -1. The text-note handler reads the organ and the liquidation joined with its empenho,
 * supplier and budget data. It fills the remaining fields through the private lookup helpers, then
 * assembles a plain-text note and shows it in DlgTextoSemFormatacao. The tipo field picks which
 * grid supplies selections for the printed note, and the text note adds an exercise line when tipo
 * is 2.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;
import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.DlgGPS;
import contabil.Global;

import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JOptionPane;

import relatorio.RptGrd;

/**
 * Menu panel; all of its state is fixed by the constructor, apart from the signer name fields,
 * which getFuncional overwrites each time it finds a program row.
 */
public class LiquidacaoMnu extends javax.swing.JPanel {

    /**
     * Database access used by every query here, and handed to every dialog and report the panel
     * opens.
     */
    private Acesso acesso;
    /**
     * Mode compared against 1 and 2: with 1 the printed note takes its selection from liquidacao,
     * otherwise from liquidacaoResto, and with 2 the text note adds an exercise line; it is also
     * passed to the listing and note dialogs.
     */
    private int tipo;
    /**
     * Source of the currently selected liquidation ID, queried afresh on each GRD or text-note
     * click rather than cached.
     */
    private Callback callback;
    private FrmPrincipal principal;
    /**
     * Read only when tipo is 1, to obtain the selected rows for the printed liquidation note.
     */
    private Liquidacao liquidacao;
    /**
     * Read only when tipo is not 1, in place of liquidacao, for the same selection.
     */
    private LiquidacaoResto liquidacaoResto;
    /**
     * This and the seven fields below hold signer names and roles; they start empty and are
     * replaced as a group by getFuncional, from the column set chosen by the function code.
     */
    private String nome_autorizacao = "";
    private String nome_autorizacao_cargo = "";
    private String nome_contador = "";
    private String nome_contador_cargo = "";
    private String nome_autorizacao_pagto = "";
    private String nome_autorizacao_pagto_cargo = "";
    private String nome_tesouraria = "";
    private String nome_tesouraria_cargo = "";

    /**
     * Hook through which the owning screen reports which liquidation is selected; handlers treat a
     * return of -1 as no selection where they check for it.
     */
    public static abstract class Callback {

        /**
         * Returns the ID_LIQUIDACAO of the current selection, or -1 to make the GRD handlers
         * return without printing.
         */
        public abstract int acao();
    }

    /**
     * Builds the components first, so every label and listener exists before the collaborators are
     * stored; no handler can run until the panel is shown and clicked.
     */
    public LiquidacaoMnu(Acesso acesso, int tipo, Callback callback, FrmPrincipal principal, Liquidacao liquidacao, LiquidacaoResto liquidacaoResto) {
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.callback = callback;
        this.principal = principal;
        this.liquidacao = liquidacao;
        this.liquidacaoResto = liquidacaoResto;
    }

    /**
     * Replaces the current view of the main frame with the stock-liquidation panel, handing it the
     * frame's own callback rather than this panel's.
     */
    private void exibirLiquidacaoEstoque() {
        LiquidacaoEstoque pan = new LiquidacaoEstoque(acesso, principal.callback);
        principal.sobreporPanel(pan, "LIQUIDAÇÕES PELO ALMOXARIFADO");
    }

    /**
     * Returns the modality name from the first row, or an empty string when no row matches;
     * callers pass getInt of a possibly null column, which JDBC turns into 0.
     */
    private String getModalidade(int id) {
        String sql = "SELECT NOME FROM LICITACAO_MODALIDADE L\n"
                + "WHERE ID_MODALIDADE = " + id;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return ((Object[]) v.get(0))[0].toString();
        } else {
            return "";
        }
    }

    /**
     * Looks up the project for the current exercise and organ and formats it as the masked ID plus
     * name; an empty string when no project matches, including the empty ID that Util.extrairStr
     * yields for a missing value.
     */
    private String getProjeto(String id) {
        String sql = "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = " + Util.quotarStr(id)
                + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            // The mask splits the project ID into one leading digit and a group of four, followed
            // by the name.
            return Util.mascarar("#.####", qry.getString("ID_PROJETO")) + " " + qry.getString("NOME");
        } else {
            return "";
        }
    }

    /**
     * Returns null for a null or empty type ID, so the note then prints the word null after Tipo;
     * otherwise it advances once and reads NOME from that row.
     */
    private String getTipoPessoa(String id) {
        if (id == null || id.length() == 0) {
            return null;
        } else {
            String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = " + id;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            return qry.getString("NOME");
        }
    }

    /**
     * Returns the masked expense code plus name for a sub-element register ID, or null when the ID
     * is empty or unmatched, which the note prints literally.
     */
    private String getSubelemento(String id) {
        if (id == null || id.length() == 0) {
            return null;
        } else {
            String sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + id;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                // Exercises before 2013 use an eight-digit code mask; from 2013 on the mask has a
                // further three-digit group, eleven digits in all.
                if (Global.exercicio < 2013) {
                    return Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
                } else {
                    return Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Reads the resource linked to the expense ficha through ID_APLICACAO, with the ID and name
     * already joined by a space in SQL; returns an empty string when the ficha is not found for
     * the current exercise and organ.
     */
    private String getRecurso(int id) {
        String sql = "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE FH.ID_FICHA = " + id + " AND FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return ((Object[]) v.get(0))[0].toString();
        } else {
            return "";
        }
    }

    /**
     * Returns the bank name for a FEBRABAN code, or an empty string for an empty or unknown code;
     * the caller prepends the code itself, so an unknown code prints as just the code and a space.
     */
    private String getBanco(String id) {
        if (id == null || id.length() == 0) {
            return "";
        } else {
            String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE FEBRABAN = " + Util.quotarStr(id);
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                return qry.getString("NOME");
            } else {
                return "";
            }
        }
    }

    /**
     * Delegates to Funcao.getSaldoEmpenhado, passing the empenho, number, expense type, current
     * organ and the given year.
     */
    private double getVlEmpenho(boolean subempenho, int empenho, int numero, int ano, String tipo_despesa) {
        return Funcao.getSaldoEmpenhado(acesso, empenho, numero, tipo_despesa, Global.Orgao.id, ano);
    }

    /**
     * Two queries: the first sums every liquidation value of the empenho in the current organ, and
     * only when that total is positive does the second return DOCUMENTO from the liquidation with
     * the highest ID_LIQUIDACAO; otherwise an empty string.
     */
    private String getDocumento(int id) {
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.ID_REGEMPENHO = " + id + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // An aggregate SUM with no GROUP BY always yields exactly one row, so a single advance is
        // enough to read the total.
        qry.next();
        // A zero or negative total skips the second query, and the caller then falls back to the
        // selected liquidation's own document.
        if (qry.getDouble(1) > 0) {
            sql = "SELECT LL.DOCUMENTO\n"
                    + "FROM CONTABIL_LIQUIDACAO LL\n"
                    + "WHERE LL.ID_LIQUIDACAO =\n"
                    + "( SELECT MAX(L.ID_LIQUIDACAO)\n"
                    + "FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "WHERE E.ID_REGEMPENHO = " + id + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ")";
            qry = acesso.newQuery(sql);
            if (qry.next()) {
                return qry.getString("DOCUMENTO");
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns function code, subfunction code, a dot, program code and program name run together,
     * e.g. function 10, subfunction 301, program 0001 named X gives "10301.0001 X". As a side
     * effect it overwrites all eight signer fields from the exercise row, and it returns null for
     * an empty program ID or no match.
     */
    private String getFuncional(String id, String id_funcao) {
        if (id == null || id.length() == 0) {
            return null;
        } else {
            String sql = "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA, P.NOME, E.AUT_DESPESA, E.CARGO_DESPESA, E.CONTADOR, E.CARGO_CONTADOR, E.TESOUREIRO, E.CARGO_TESOUREIRO, E.AUT_PAGTO, E.CARGO_PAGTO, E.NOME_FN_DOZE, E.CARGO_FN_DOZE, E.NOME_CONTADOR_FN_DOZE, E.CARGO_CONTADOR_FN_DOZE, E.NOME_TESOUREIRO_FN_DOZE, E.CARGO_TESOUREIRO_FN_DOZE,E.NOME_AUT_PAGTO_FN_DOZE, E.CARGO_PAGTO_FN_DOZE, E.NOME_FN_DEZ, E.CARGO_FN_DEZ, E.NOME_CONTADOR_FN_DEZ, E.CARGO_CONTADOR_FN_DEZ, E.NOME_TESOUREIRO_FN_DEZ, E.CARGO_TESOUREIRO_FN_DEZ,E.NOME_AUT_PAGTO_FN_DEZ, E.CARGO_PAGTO_FN_DEZ, E.NOME_FN_OITO, E.CARGO_FN_OITO, E.NOME_CONTADOR_FN_OITO, E.CARGO_CONTADOR_FN_OITO, E.NOME_TESOUREIRO_FN_OITO, E.CARGO_TESOUREIRO_FN_OITO,E.NOME_AUT_PAGTO_FN_OITO, E.CARGO_PAGTO_FN_OITO \n"
                    + "FROM CONTABIL_PROGRAMA P\n"
                    + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                    + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                    + "INNER JOIN EXERCICIO E ON E.ID_EXERCICIO = P.ID_EXERCICIO\n"
                    + "WHERE P.ID_PROGRAMA = " + Util.quotarStr(id) + " AND P.ID_EXERCICIO = " + Global.exercicio
                    + " AND P.ID_REGFUNCAO = " + id_funcao;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            if (qry.next()) {
                // The function code is compared as exact text, so only "12", "10" and "08" select
                // their dedicated signer columns, and every other code falls through to the
                // general columns.
                if (qry.getString(1).equals("12")) {
                    nome_autorizacao = qry.getString("NOME_FN_DOZE");
                    nome_autorizacao_cargo = qry.getString("CARGO_FN_DOZE");
                    nome_contador = qry.getString("NOME_CONTADOR_FN_DOZE");
                    nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DOZE");
                    nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DOZE");
                    nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DOZE");
                    nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DOZE");
                    nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DOZE");
                } else if (qry.getString(1).equals("10")) {
                    nome_autorizacao = qry.getString("NOME_FN_DEZ");
                    nome_autorizacao_cargo = qry.getString("CARGO_FN_DEZ");
                    nome_contador = qry.getString("NOME_CONTADOR_FN_DEZ");
                    nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DEZ");
                    nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DEZ");
                    nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DEZ");
                    nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DEZ");
                    nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DEZ");
                } else if (qry.getString(1).equals("08")) {
                    nome_autorizacao = qry.getString("NOME_FN_OITO");
                    nome_autorizacao_cargo = qry.getString("CARGO_FN_OITO");
                    nome_contador = qry.getString("NOME_CONTADOR_FN_OITO");
                    nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_OITO");
                    nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_OITO");
                    nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_OITO");
                    nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_OITO");
                    nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_OITO");
                } else {
                    nome_autorizacao = qry.getString("AUT_DESPESA");
                    nome_autorizacao_cargo = qry.getString("CARGO_DESPESA");
                    nome_contador = qry.getString("CONTADOR");
                    nome_contador_cargo = qry.getString("CARGO_CONTADOR");
                    nome_autorizacao_pagto = qry.getString("AUT_PAGTO");
                    nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO");
                    nome_tesouraria = qry.getString("TESOUREIRO");
                    nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO");
                }
                // Columns 1 and 2 are the parent function and the subfunction, both aliased
                // ID_FUNCAO, which is why they are read by position.
                return qry.getString(1) + qry.getString(2) + "." + qry.getString(3) + " " + qry.getString(4);
            } else {
                return null;
            }
        }
    }

    /**
     * Builds one text line per retention, giving ficha ID, name and Brazilian-formatted value. It
     * keeps retentions with no liquidation, or those whose liquidation is at or after the
     * empenho's latest annulled liquidation. When no annulment exists, coalesce falls back to the
     * row's own ID, so every retention passes.
     */
    private String getRetencao(int id) {
        String sql = "SELECT F.ID_EXTRA, F.NOME, R.VALOR\n"
                + "FROM CONTABIL_RETENCAO R\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_ORGAO = R.ID_ORGAO AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.TIPO_FICHA = R.TIPO_FICHA\n"
                + "WHERE R.ID_REGEMPENHO = " + id
                + " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        String ficha = "";
        while (qry.next()) {
            ficha = ficha + "FH.: " + qry.getString(1) + " " + qry.getString(2) + " - " + Util.parseSqlToBrFloat(qry.getDouble(3)) + "\n";
        }
        return ficha;
    }

    /**
     * Sums the values of the same retention set as the text overload, so the list and the total
     * agree; an empty ID returns 0 without querying. Two retentions of 100.00 and 50.00 give
     * 150.00.
     */
    private double getRetencao(String id) {
        if (id.length() == 0) {
            return 0;
        }
        double vl_retencao = 0;
        String sql = "select FH.NOME, E.VALOR \n"
                + "from CONTABIL_RETENCAO E \n"
                + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                + "where E.ID_REGEMPENHO = " + id
                + " and (E.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = E.ID_REGEMPENHO and LL.ANULACAO = 'S'), E.ID_LIQUIDACAO) or E.ID_LIQUIDACAO is null)";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            vl_retencao += qry.getDouble(2);
        }
        return vl_retencao;
    }

    /**
     * Same two-step pattern as getDocumento, returning VENCIMENTO of the empenho's highest-ID
     * liquidation as a raw string, or an empty string when the empenho's liquidated total is not
     * positive.
     */
    private String getVencimento(String id) {
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.ID_REGEMPENHO = " + id + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        if (qry.getDouble(1) > 0) {
            sql = "SELECT LL.VENCIMENTO\n"
                    + "FROM CONTABIL_LIQUIDACAO LL\n"
                    + "WHERE LL.ID_LIQUIDACAO =\n"
                    + "( SELECT MAX(L.ID_LIQUIDACAO)\n"
                    + "FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "WHERE E.ID_REGEMPENHO = " + id + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ")";
            qry = acesso.newQuery(sql);
            if (qry.next()) {
                return qry.getString("VENCIMENTO");
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Creates the header panels, legend labels and link labels, wires each link's mouseClicked to
     * its handler, and arranges everything in one GroupLayout column.
     */
    private void initComponents() {

        jPanel8 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        labListagem = new componente.EddyLinkLabel();
        labAtualizarImpresso = new componente.EddyLinkLabel();
        labImprimirGrd2Vias = new componente.EddyLinkLabel();
        labImprimirGrd3Vias = new componente.EddyLinkLabel();
        labGps = new componente.EddyLinkLabel();
        eddyMenuLabel1 = new componente.EddyMenuLabel();
        labNotaLiquidacao = new componente.EddyLinkLabel();
        labImprimirGrd2ViasBoleto = new componente.EddyLinkLabel();
        labNotaLiquidacaoTexto = new componente.EddyLinkLabel();

        // White background to match the link labels, each of which also sets a white background.
        setBackground(new java.awt.Color(255, 255, 255));

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel5.setText("-  Legendas");

        org.jdesktop.layout.GroupLayout jPanel8Layout = new org.jdesktop.layout.GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
                jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel8Layout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap(161, Short.MAX_VALUE))
                );
        jPanel8Layout.setVerticalGroup(
                jPanel8Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
                );

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel1.setForeground(new java.awt.Color(255, 0, 0));
        // Icons load from the classpath through getResource, so each image path must exist in the
        // packaged resources.
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_1.png"))); // NOI18N
        jLabel1.setText("Anulado");

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setForeground(new java.awt.Color(0, 170, 0));
        jLabel3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/leg_0.png"))); // NOI18N
        jLabel3.setText("Pago");

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel6.setText("- Imprimir");

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(171, Short.MAX_VALUE))
                );
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
                );

        labListagem.setBackground(new java.awt.Color(255, 255, 255));
        labListagem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labListagem.setText("Listagem de liquidações efetuadas");
        labListagem.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        // Every link reacts to mouseClicked only; the adapter just forwards to the matching
        // private handler.
        labListagem.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labListagemMouseClicked(evt);
            }
        });

        labAtualizarImpresso.setBackground(new java.awt.Color(255, 255, 255));
        labAtualizarImpresso.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/registrar_16.png"))); // NOI18N
        labAtualizarImpresso.setText("Atualizar liquidações para impresso");
        labAtualizarImpresso.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labAtualizarImpresso.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAtualizarImpressoMouseClicked(evt);
            }
        });

        labImprimirGrd2Vias.setBackground(new java.awt.Color(255, 255, 255));
        labImprimirGrd2Vias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labImprimirGrd2Vias.setText("Imprimir GRD 2 vias");
        labImprimirGrd2Vias.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labImprimirGrd2Vias.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirGrd2ViasMouseClicked(evt);
            }
        });

        labImprimirGrd3Vias.setBackground(new java.awt.Color(255, 255, 255));
        labImprimirGrd3Vias.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labImprimirGrd3Vias.setText("Imprimir GRD 3 vias");
        labImprimirGrd3Vias.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labImprimirGrd3Vias.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirGrd3ViasMouseClicked(evt);
            }
        });

        labGps.setBackground(new java.awt.Color(255, 255, 255));
        labGps.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labGps.setText("Imprimir GPS");
        labGps.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labGps.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labGpsMouseClicked(evt);
            }
        });

        eddyMenuLabel1.setBorder(null);
        eddyMenuLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/topico.png"))); // NOI18N
        eddyMenuLabel1.setText("Liquidação pelo Almoxarifado");
        eddyMenuLabel1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        eddyMenuLabel1.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                eddyMenuLabel1MouseClicked(evt);
            }
        });

        labNotaLiquidacao.setBackground(new java.awt.Color(255, 255, 255));
        labNotaLiquidacao.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labNotaLiquidacao.setText("Nota de Liquidação");
        labNotaLiquidacao.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labNotaLiquidacao.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labNotaLiquidacaoMouseClicked(evt);
            }
        });

        labImprimirGrd2ViasBoleto.setBackground(new java.awt.Color(255, 255, 255));
        labImprimirGrd2ViasBoleto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labImprimirGrd2ViasBoleto.setText("Imprimir GRD 2 vias - boleto");
        labImprimirGrd2ViasBoleto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labImprimirGrd2ViasBoleto.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimirGrd2ViasBoletoMouseClicked(evt);
            }
        });

        labNotaLiquidacaoTexto.setBackground(new java.awt.Color(255, 255, 255));
        labNotaLiquidacaoTexto.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labNotaLiquidacaoTexto.setText("Nota de Liquidação Texto");
        labNotaLiquidacaoTexto.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labNotaLiquidacaoTexto.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labNotaLiquidacaoTextoMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // The two header panels stretch across the full width, while the link and legend labels
        // sit in an indented column at preferred width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, eddyMenuLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(labAtualizarImpresso, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel1)
                .add(jLabel3)
                .add(labImprimirGrd2Vias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(labImprimirGrd3Vias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(labListagem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(labGps, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(labNotaLiquidacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(labImprimirGrd2ViasBoleto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(labNotaLiquidacaoTexto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
                );
        // Top-to-bottom order: stock link, print header, listing, update, GRD 2 copies, GRD
        // boleto, GRD 3 copies, GPS, note, text note, legend header, Anulado, Pago.
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(eddyMenuLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labListagem, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labAtualizarImpresso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimirGrd2Vias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(labImprimirGrd2ViasBoleto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labImprimirGrd3Vias, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labGps, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(labNotaLiquidacao, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(labNotaLiquidacaoTexto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3)
                .addContainerGap(33, Short.MAX_VALUE))
                );
    }

    /**
     * Reads the selection before asking. Yes prints just the selected liquidation and returns if
     * it is -1, while No prints every liquidation of the logged-in operator whose IMPRESSO flag is
     * N or null. The report is built in 2-copy mode with a type-1 listing dialog as owner.
     */
    private void labImprimirGrd2ViasMouseClicked(java.awt.event.MouseEvent evt) {
        int id_liquida = callback.acao();

        String where;
        // The No path ignores the selected ID entirely, so it still prints when nothing is
        // selected.
        if (Util.confirmado("Clique em Sim para imprimir o empenho selecionado.\n Não para imprimir os não impressos")) {
            if (id_liquida == -1) {
                return;
            }
            where = "WHERE L.ID_LIQUIDACAO = " + id_liquida;
        } else {
            where = "WHERE L.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + " AND (L.IMPRESSO = 'N' or L.IMPRESSO is null)";
        }

        // The listing dialog always uses type 1 here, whatever this panel's tipo is, and is
        // disposed once the report has been displayed.
        DlgListaLiquidacao dlg = new DlgListaLiquidacao(acesso, 1);
        RptGrd rpt = new RptGrd(dlg, acesso, true, where, "", "", 2);
        rpt.exibirRelatorio();
        dlg.dispose();
    }

    /**
     * Asks with Sim and Não options, and proceeds only when index 0 (Sim) is chosen, so closing
     * the dialog does nothing. It then flags as printed every liquidation of the logged-in
     * operator that is not yet marked printed.
     */
    private void labAtualizarImpressoMouseClicked(java.awt.event.MouseEvent evt) {
        String[] opcoes = {"Sim", "Não"};
        if (JOptionPane.showOptionDialog(this, "Confirma ?", "Confirmação",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                opcoes, opcoes[0]) == 0) {
            String sql;

            if (tipo == 1) {
                sql = "UPDATE CONTABIL_LIQUIDACAO SET IMPRESSO = 'S' WHERE OPERADOR = " + Util.quotarStr(Global.Usuario.login) + " AND (IMPRESSO = 'N' or IMPRESSO is null) ";
            } else {
                sql = "UPDATE CONTABIL_LIQUIDACAO SET IMPRESSO = 'S' WHERE OPERADOR = " + Util.quotarStr(Global.Usuario.login) + " AND (IMPRESSO = 'N' or IMPRESSO is null) ";
            }

            // A failed update is raised as a RuntimeException carrying the access layer's last
            // message, so it propagates out of the Swing event handler.
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao atualizar liquidacao. " + acesso.getUltimaMensagem());
            }
        }
    }

    /**
     * Opens the liquidation listing in this panel's mode; the dialog is not disposed here.
     */
    private void labListagemMouseClicked(java.awt.event.MouseEvent evt) {
        DlgListaLiquidacao dlg = new DlgListaLiquidacao(acesso, tipo);
        dlg.setVisible(true);
    }

    /**
     * Prints three copies of the selected liquidation only, with no prompt, and does nothing when
     * the selection is -1.
     */
    private void labImprimirGrd3ViasMouseClicked(java.awt.event.MouseEvent evt) {
        int id_liquida = callback.acao();
        if (id_liquida == -1) {
            return;
        }
        String where = "WHERE L.ID_LIQUIDACAO = " + id_liquida;
        DlgListaLiquidacao dlg = new DlgListaLiquidacao(acesso, 1);
        RptGrd rpt = new RptGrd(dlg, acesso, true, where, "", "", 3);
        rpt.exibirRelatorio();
        dlg.dispose();
    }

    /**
     * Opens the GPS dialog for the current exercise, restricted to the EMO and SEO expense types.
     */
    private void labGpsMouseClicked(java.awt.event.MouseEvent evt) {
        DlgGPS dlg = new DlgGPS(acesso, " AND E.TIPO_DESPESA in ('EMO', 'SEO')", Global.exercicio);
        dlg.setVisible(true);
    }

    /**
     * Forwards to exibirLiquidacaoEstoque, which swaps in the stock-liquidation panel.
     */
    private void eddyMenuLabel1MouseClicked(java.awt.event.MouseEvent evt) {
        exibirLiquidacaoEstoque();
    }

    /**
     * Opens the printed note titled NOTA LIQUIDAÇÃO, preloaded with the rows selected in the grid
     * that matches tipo.
     */
    private void labNotaLiquidacaoMouseClicked(java.awt.event.MouseEvent evt) {
        DlgNotaLiquidacao dlg = new DlgNotaLiquidacao(acesso, tipo, "NOTA LIQUIDAÇÃO");
        dlg.setSelecionados(tipo == 1 ? liquidacao.getSelecionados() : liquidacaoResto.getSelecionados());
        dlg.setVisible(true);
    }

    /**
     * Same prompt and filter as the 2-copy GRD, but the report is switched to boleto layout before
     * it is displayed.
     */
    private void labImprimirGrd2ViasBoletoMouseClicked(java.awt.event.MouseEvent evt) {
        int id_liquida = callback.acao();

        String where;
        if (Util.confirmado("Clique em Sim para imprimir o empenho selecionado.\n Não para imprimir os não impressos")) {
            if (id_liquida == -1) {
                return;
            }
            where = "WHERE L.ID_LIQUIDACAO = " + id_liquida;
        } else {
            where = "WHERE L.OPERADOR = " + Util.quotarStr(Global.Usuario.login) + " AND (L.IMPRESSO = 'N' or L.IMPRESSO is null)";
        }

        DlgListaLiquidacao dlg = new DlgListaLiquidacao(acesso, 1);
        RptGrd rpt = new RptGrd(dlg, acesso, true, where, "", "", 2);
        // Must be set before exibirRelatorio, which renders the report.
        rpt.setBoleto(true);
        rpt.exibirRelatorio();
        dlg.dispose();
    }

    /**
     * Builds a plain-text note: organ header, empenho and budget data, four amounts, payee block,
     * history and the net amount in words, with the LIQUIDAÇÃO heading prepended last. Every field
     * starts empty, so a missing row or an exception still yields a note with blank values.
     */
    private void labNotaLiquidacaoTextoMouseClicked(java.awt.event.MouseEvent evt) {
        String tipo_impressao = "";
        String valor = "";
        String nome = "";
        String endereco = "";
        String cidade = "";
        String estado = "";
        String cnpj = "";
        // Organ name, address and CNPJ form the first two lines of the note.
        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
            // Uses a raw JDBC statement; any exception shows an error message and the note
            // continues with empty organ fields.
            ResultSet rs = acesso.createStatement().executeQuery(sql_orgao);
            if (rs.next()) {
                nome = rs.getString("nome");
                endereco = rs.getString("endereco");
                cidade = rs.getString("cidade");
                estado = rs.getString("estado");
                cnpj = rs.getString("cnpj");
            }
            rs.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        // A null column is concatenated as the word null.
        valor = nome + "\n" + endereco + " - " + cidade + " - " + estado + " - CNPJ:" + cnpj + "\n";
        String exercicio = "";
        String id_empenho = "";
        String ficha = "";
        // This local shadows the tipo field, so the mode check below must use this.tipo.
        String tipo = "";
        String data = "";
        String processo = "";
        String licitacao = "";
        String modalidade = "";
        String unidade = "";
        String executora = "";
        String subelemento = "";
        String recurso = "";
        String projeto = "";
        String tipo_padrao = "";
        String natureza = "";
        String funcional = "";
        String historico = "";
        String extenso = "";
        String contrato = "";
        String vencimento = "";
        String documento = "";
        String numero = "";
        String documento_fiscal = "";
        String uf_doc_fiscal = "";
        String data_doc_fiscal = "";
        String tipo_despesa = "";
        String fornecedor = "";
        String cpf_cnpj = "";
        String endereco_forn = "";
        String bairro = "";
        String cidade_forn = "";
        String banco = "";
        String tipo_forn = "";
        String codigo_forn = "";
        String agencia = "";
        String fone = "";
        String cc = "";

        double valor_empenho = 0;
        double anterior = 0;
        double saldo = 0;
        double valor_inicial = 0;
        // Taken after the organ query, so the selection is read at the moment the note is built.
        int id_liquida = callback.acao();

        // Joins the liquidation to its empenho, expense ficha, expense, executing unit and parent
        // unit, supplier, purchase, request and agreement; only the first row is used.
        // ID_APLICACAO prefers the empenho's own resource over the ficha's, though the printed
        // Recurso comes from getRecurso.
        String sql = "SELECT DISTINCT E.ID_EXERCICIO, l.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"
                + "E.ID_CONVENIO, l.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
                + "L.HISTORICO, l.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n"
                + "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"
                + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
                + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, FH.ID_REGFUNCAO, \n"
                + "F.NUMERO AS NUM_FORNECEDOR, L.DOCUMENTO, L.NUMERO_DOC_FISCAL, L.UF_DOC_FISCAL, L.DATA_DOC_FISCAL, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
                + "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, E.TIPO_DESPESA, E.ID_EXERCICIO\n"
                + "FROM CONTABIL_LIQUIDACAO l\n"
                + " inner join CONTABIL_EMPENHO E on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                + "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                + "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n"
                + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE L.ID_LIQUIDACAO = " + id_liquida;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                // Only mode 2 shows the exercise, because the empenho can then belong to a past
                // exercise.
                if (this.tipo == 2) {
                    exercicio = "\nExercício: " + rs.getString("ID_EXERCICIO");
                }

                id_empenho = rs.getString("ID_EMPENHO");

                // A number of "0" prints nothing, any other is appended after a dash, e.g. empenho
                // 123 with number 2 prints "123 - 2".
                numero = rs.getString("NUMERO");
                if (!numero.equals("0")) {
                    numero = " - " + numero;
                } else {
                    numero = "";
                }
                ficha = rs.getString("id_ficha");
                tipo = rs.getString("TIPO_EMPENHO");

                // O, E and G map to the ordinary, estimate and global labels; any other code
                // leaves Tipo blank.
                switch (tipo) {
                    case "O":
                        tipo_padrao = "ORDINÁRIO";
                        break;
                    case "E":
                        tipo_padrao = "ESTIMATIVA";
                        break;
                    case "G":
                        tipo_padrao = "GLOBAL";
                        break;
                }

                data = Util.parseSqlToBrDate(rs.getDate("data"));
                processo = Util.extrairStr(rs.getString("id_processo"));
                if (rs.getString("id_licitacao") != null) {
                    licitacao = rs.getString("id_licitacao");
                } else {
                    licitacao = "";
                }
                // A null modality is read as 0 by getInt, and the lookup then returns an empty
                // string unless a row with ID 0 exists.
                modalidade = getModalidade(rs.getInt("id_modalidade"));
                // Unit and executing unit use a three-pair mask, each followed by its name.
                unidade = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_unidade"))) + " " + Util.extrairStr(rs.getString("unidade"));
                executora = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_executora"))) + " " + Util.extrairStr(rs.getString("EXECUTORA"));
                subelemento = getSubelemento(Util.extrairStr(rs.getString("ID_SUBELEMENTO")));
                recurso = getRecurso(rs.getInt("id_ficha"));
                projeto = getProjeto(Util.extrairStr(rs.getString("ID_PROJETO")));
                // The nature uses a shorter four-group mask on the same ID_DESPESA that
                // getSubelemento masks in full.
                natureza = Util.mascarar("#.#.##.##", rs.getString("ID_DESPESA")) + " " + rs.getString("DESPESA");

                // Besides returning the functional text, this call refreshes the signer name
                // fields for the empenho's function.
                funcional = getFuncional(rs.getString("ID_PROGRAMA"), rs.getString("ID_REGFUNCAO"));

                // The committed balance for the empenho in its own exercise, kept in valor_inicial
                // as the gross figure before the retention is subtracted.
                valor_empenho = getVlEmpenho(rs.getInt("NUMERO") > 0, rs.getInt("ID_EMPENHO"), rs.getInt("NUMERO"), rs.getInt("ID_EXERCICIO"), rs.getString("TIPO_DESPESA"));
                tipo_despesa = rs.getString("TIPO_DESPESA");
                valor_inicial = valor_empenho;

                // Total already liquidated for the empenho, printed as Anterior and used for Saldo
                // Atual.
                anterior = Funcao.getSaldoLiquidado(acesso, rs.getInt("ID_REGEMPENHO"));

                // Computed before the retention deduction, so the balance is the gross empenho
                // value minus the liquidated total.
                saldo = valor_empenho - anterior;

                // Util.extrairStr is applied to nullable supplier columns so they print empty
                // instead of null.
                codigo_forn = Util.extrairStr(rs.getString("ID_FORNECEDOR"));
                fornecedor = Util.extrairStr(rs.getString("FORNECEDOR"));

                // The street number, when present, is appended after a comma to the address.
                String num = Util.extrairStr(rs.getString("NUM_FORNECEDOR"));
                if (!num.equals("")) {
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO")) + ", " + num;
                } else {
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO"));
                }
                // Type 2 is masked as an eleven-digit CPF and type 1 as a fourteen-digit CNPJ; any
                // other type prints the raw value.
                if ("2".equals(rs.getString("ID_TIPO"))) {
                    cpf_cnpj = Util.mascarar("###.###.###-##", rs.getString("CPF_CNPJ"));
                } else if ("1".equals(rs.getString("ID_TIPO"))) {
                    cpf_cnpj = Util.mascarar("##.###.###/####-##", rs.getString("CPF_CNPJ"));
                } else {
                    cpf_cnpj = rs.getString("CPF_CNPJ");
                }
                tipo_forn = getTipoPessoa(rs.getString("ID_TIPO"));
                fone = Util.extrairStr(rs.getString("FONE"));
                cidade_forn = Util.extrairStr(rs.getString("CIDADE"));
                bairro = Util.extrairStr(rs.getString("BAIRRO"));
                // The FEBRABAN code is printed ahead of the bank name that getBanco looks up.
                banco = Util.extrairStr(rs.getString("FEBRABAN")) + " " + getBanco(rs.getString("FEBRABAN"));
                agencia = Util.extrairStr(rs.getString("BANCO_AGENCIA"));
                cc = Util.extrairStr(rs.getString("BANCO_CONTA"));

                historico = Util.extrairStr(rs.getString("HISTORICO"));

                // The retention is subtracted only after valor_inicial and saldo are taken, so the
                // printed Valor and Saldo Atual are gross figures. Only Valor Líquido, Valor
                // Liquidado and the amount in words are net. Example: empenho 1000.00, retention
                // 150.00 and liquidated total 800.00 print Valor 1000,00, Valor Líquido 850,00
                // and Saldo Atual 200,00.
                double retensao = getRetencao(rs.getString("ID_REGEMPENHO"));
                valor_empenho -= retensao;

                // The amount in words uses the absolute value, so a negative net amount is spelled
                // as positive.
                extenso = new Extenso(valor_empenho < 0 ? valor_empenho * -1 : valor_empenho).toString();

                // Both branches produce the extracted contract ID, empty when the column is null.
                contrato = Util.extrairStr(rs.getString("ID_CONTRATO")).equals("") ? "" : Util.extrairStr(rs.getString("ID_CONTRATO"));

                // The due date of the empenho's latest liquidation wins over this liquidation's
                // own, which is used only when getVencimento returns an empty string.
                String dt_vencto = getVencimento(rs.getString("ID_REGEMPENHO"));
                if (!dt_vencto.equals("")) {
                    dt_vencto = Util.parseSqlToBrDate(dt_vencto);
                    vencimento = dt_vencto;
                } else {
                    vencimento = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));
                }

                // The document of the empenho's latest liquidation likewise takes precedence over
                // the selected liquidation's document.
                String documento_valor = getDocumento(rs.getInt("ID_REGEMPENHO"));
                if (documento_valor != null && !documento_valor.equals("")) {
                    documento = documento_valor;
                } else {
                    documento = Util.extrairStr(rs.getString("DOCUMENTO"));
                }

                documento_fiscal = Util.extrairStr(rs.getString("NUMERO_DOC_FISCAL"));
                uf_doc_fiscal = Util.extrairStr(rs.getString("UF_DOC_FISCAL"));
                data_doc_fiscal = Util.extrairStr(rs.getString("DATA_DOC_FISCAL"));
            }
            rs.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }

        // From here the body is appended line by line, in a fixed order the note's readers depend
        // on.
        valor = valor + "\nEmpenho Nº: " + id_empenho + numero;
        valor = valor + exercicio;
        valor = valor + "\nFicha: " + ficha;
        valor = valor + "\nTipo: " + tipo_padrao;
        valor = valor + "\nData Liquidação: " + data;
        valor = valor + "\nVencimento: " + vencimento;
        valor = valor + "\nProcesso: " + processo;
        valor = valor + "\nLicitação: " + licitacao;
        valor = valor + "\nContrato: " + contrato;
        valor = valor + "\nDocumento: " + documento;
        valor = valor + "\nDocumento Fiscal: " + documento_fiscal;
        valor = valor + "\nData Documento Fiscal: " + data_doc_fiscal;
        valor = valor + "\nUF Documento Fiscal: " + uf_doc_fiscal;
        valor = valor + "\nModalidade: " + modalidade;
        valor = valor + "\nUnidade: " + unidade;
        valor = valor + "\nExecutora: " + executora;
        valor = valor + "\nNatureza: " + natureza;
        valor = valor + "\nSubelemento: " + subelemento;
        valor = valor + "\nFuncional: " + funcional;
        valor = valor + "\nProjeto: " + projeto;
        valor = valor + "\nRecurso: " + recurso;
        // Each amount gets 0.005 added before truncarValor to two places, which rounds half-up to
        // the cent, e.g. 10.456 becomes 10.461 and prints 10,46.
        valor = valor + "\n\nValor: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_inicial + 0.005, 2));
        valor = valor + "\nAnterior: " + Util.parseSqlToBrFloat(Double.valueOf(Util.truncarValor(anterior + 0.005, 2)));
        // The net amount, after the retention was subtracted.
        valor = valor + "\nValor Liquído: " + Util.parseSqlToBrFloat(Double.valueOf(Util.truncarValor(valor_empenho + 0.005, 2)));
        valor = valor + "\nSaldo Atual: " + Util.parseSqlToBrFloat(Double.valueOf(Util.truncarValor(saldo + 0.005, 2)));
        valor = valor + "\n";
        valor = valor + "\nDeverá ser pago a:";
        valor = valor + "\nFornecedor: " + fornecedor;
        valor = valor + "\nCPF/CNPJ: " + cpf_cnpj;
        valor = valor + "\nEndereço: " + endereco_forn;
        valor = valor + "\nBairro: " + bairro;
        valor = valor + "\nCidade: " + cidade_forn;
        valor = valor + "\nTipo: " + tipo_forn;
        valor = valor + "\nFone: " + fone;
        valor = valor + "\nCódigo: " + codigo_forn;
        valor = valor + "\nBanco: " + banco;
        valor = valor + "\nAgência: " + agencia;
        valor = valor + "\nC/C: " + cc;
        valor = valor + "\n\nProveniente de: " + historico;
        // Repeats the net amount that also feeds the amount in words below.
        valor = valor + "\n\nValor Liquidado: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho + 0.005, 2));
        valor = valor + "\nFica liquidado a importância de: " + extenso;

        // EMO and SEO give the budget heading, EMR and SER the unpaid-commitments heading; any
        // other type, or no row, leaves the heading empty.
        if (tipo_despesa.equals("EMO") || tipo_despesa.equals("SEO")) {
            tipo_impressao = "LIQUIDAÇÃO ORÇAMENTÁRIA";
        } else if (tipo_despesa.equals("EMR") || tipo_despesa.equals("SER")) {
            tipo_impressao = "LIQUIDAÇÃO DE RESTOS A PAGAR";
        }

        // The heading goes first, ahead of the organ header built at the start.
        valor = tipo_impressao + "\n\n" + valor;

        // Shows the finished text, with the empenho ID passed alongside it.
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, valor, id_empenho);
        dlg.setVisible(true);
    }
    /**
     * Generated component fields, assigned only in initComponents and referenced by the layout
     * there.
     */
    private componente.EddyMenuLabel eddyMenuLabel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labAtualizarImpresso;
    private componente.EddyLinkLabel labImprimirGrd2Vias;
    private componente.EddyLinkLabel labImprimirGrd3Vias;
    private componente.EddyLinkLabel labGps;
    private componente.EddyLinkLabel labNotaLiquidacao;
    private componente.EddyLinkLabel labImprimirGrd2ViasBoleto;
    private componente.EddyLinkLabel labNotaLiquidacaoTexto;
    private componente.EddyLinkLabel labListagem;
}
