/*
 * Builds a side panel of shortcut links for annulled liquidations, either budget ones or ones
 * carried over from earlier years, depending on which constructor is used. The host screen
 * supplies the database access object, a mode number, and a callback that returns the id of the
 * liquidation record to print. The listing link and the note link open dialogs fed with the
 * current selection from the host screen. Another link marks the logged-in operator's annulments
 * as printed. The plain-text note link runs one main query for the chosen record, then calls the
 * private lookup helpers for each descriptive field, and shows the assembled text in a dialog. One
 * of those helpers, getFuncional, also fills the signatory name and cargo fields as a side effect.
 */
package contabil.liquidacao;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;
import comum.Funcao;

import contabil.Global;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class LiquidacaoAnulaMnu extends JPanel {
    private Acesso acesso;
    /**
     * Panel mode: 1 makes the listing and note links read their selection from liquidacaoAnula,
     * and any other value uses liquidacaoRestoAnula. In the text note, 2 adds an exercise line.
     */
    private int tipo;
    /**
     * acao() must return the ID_LIQUIDACAO of the annulment to print. The value is placed directly
     * into the WHERE clause of the text note query.
     */
    private Callback callback;
    /**
     * The signatory name and cargo fields start empty. Only getFuncional overwrites them, and only
     * when its query finds a row, so otherwise they keep the values from an earlier call.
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
     * Only one of these two sources is set, by the constructor that was used. The link handlers
     * pick one by tipo, so tipo 1 must be paired with the LiquidacaoAnula constructor, or the
     * handler dereferences a null field.
     */
    private LiquidacaoAnula liquidacaoAnula;
    private LiquidacaoRestoAnula liquidacaoRestoAnula;

    /**
     * Supplies the record id chosen in the host screen. The text note handler calls it once per
     * click.
     */
    public static abstract class Callback {
        public abstract int acao();
    }

    
    /**
     * Constructor for budget annulments. Components are built first, so the labels exist before
     * any field is used.
     */
    public LiquidacaoAnulaMnu(Acesso acesso, int tipo, Callback callback, LiquidacaoAnula liquidacaoAnula) {
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.callback = callback;
        this.liquidacaoAnula = liquidacaoAnula;
    }

    /**
     * Constructor for carried-over annulments. The same mode number must be one other than 1, so
     * the handlers read this source.
     */
    public LiquidacaoAnulaMnu(Acesso acesso, int tipo, Callback callback, LiquidacaoRestoAnula liquidacaoRestoAnula) {
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.callback = callback;
        this.liquidacaoRestoAnula = liquidacaoRestoAnula;
    }

    /**
     * Returns the NOME of the first matching row, or an empty string when no modality has this id.
     */
    private String getModalidade(int id) {
        String sql = ""
                + "SELECT NOME FROM LICITACAO_MODALIDADE L\n"
                + "WHERE ID_MODALIDADE = " + id;

        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return ((Object[]) v.get(0))[0].toString();
        }
        return "";
    }

    /**
     * Filters the project by the current exercise and orgão taken from Global. The result is the
     * id formatted with the #.#### mask, then a space and the name, or an empty string when no row
     * matches.
     */
    private String getProjeto(String id) {
        String sql = ""
                + "SELECT ID_PROJETO, NOME FROM CONTABIL_PROJETO WHERE ID_PROJETO = " + Util.quotarStr(id)
                + " AND ID_EXERCICIO = " + Global.exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return Util.mascarar("#.####", qry.getString("ID_PROJETO")) + " " + qry.getString("NOME");
        }
        return "";
    }

    /**
     * Returns null for a null or empty type id. Otherwise it reads NOME from the first row of
     * FORNECEDOR_TIPO.
     */
    private String getTipoPessoa(String id) {
        String sql;
        if (id == null || id.length() == 0) {
            return null;
        }
        sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        return qry.getString("NOME");
    }

    /**
     * Looks up the expense element by its register id. The mask depends on the exercise: before
     * 2013 it uses five groups, and from 2013 on it uses six groups ending in three digits.
     * Returns null when the id is empty or no row matches.
     */
    private String getSubelemento(String id) {
        String sql;
        EddyDataSource.Query qry;
        if (id == null || id.length() == 0) {
            return null;
        }
        sql = "SELECT ID_DESPESA, NOME FROM CONTABIL_DESPESA WHERE ID_REGDESPESA = " + id;
        qry = acesso.newQuery(sql);
        if (qry.next()) {
            if (Global.exercicio < 2013) {
                return Util.mascarar("#.#.##.##.##", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
            } else {
                return Util.mascarar("#.#.##.##.##.###", qry.getString("ID_DESPESA")) + " " + qry.getString("NOME");
            }
        }
        return null;
    }

    /**
     * Joins the expense ficha to its resource through ID_APLICACAO. Id and name are concatenated
     * by the SQL || operator, so one column comes back. Returns an empty string when the ficha
     * does not exist for the current exercise and orgão.
     */
    private String getRecurso(int id) {
        String sql = ""
                + "SELECT R.ID_RECURSO||' '||R.NOME FROM CONTABIL_FICHA_DESPESA FH\n"
                + "INNER JOIN CONTABIL_RECURSO R ON R.ID_RECURSO = FH.ID_APLICACAO\n"
                + "WHERE FH.ID_FICHA = " + id + " AND FH.ID_EXERCICIO = " + Global.exercicio
                + " AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        Vector v = acesso.getMatrizPura(sql);
        if (v.size() > 0) {
            return ((Object[]) v.get(0))[0].toString();
        }
        return "";
    }

    /**
     * Looks the bank up by its FEBRABAN code. Returns an empty string for an empty code or an
     * unknown bank; the caller adds the code in front itself.
     */
    private String getBanco(String id) {
        String sql;
        EddyDataSource.Query qry;
        if (id == null || id.length() == 0) {
            return "";
        }
        sql = "SELECT NOME FROM CONTABIL_BANCO WHERE FEBRABAN = " + Util.quotarStr(id);
        qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getString("NOME");
        }
        return "";
    }

    /**
     * Delegates to Funcao.getSaldoEmpenhado for the current orgão. The arguments are passed as
     * empenho, numero, tipo_despesa, orgão and ano.
     */
    private double getVlEmpenho(boolean subempenho, int empenho, int numero, int ano, String tipo_despesa) {

        return Funcao.getSaldoEmpenhado(acesso, empenho, numero, tipo_despesa, Global.Orgao.id, ano);
    }

    /**
     * Works in two steps. First it sums VALOR over all liquidations of the empenho, and only if
     * that sum is positive does it return DOCUMENTO from the liquidation with the highest
     * ID_LIQUIDACAO. For example, rows of 100 and -100 sum to 0, so it returns an empty string and
     * the caller falls back to the empenho's own document.
     */
    private String getDocumento(int id) {
        String sql = ""
                + "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.ID_REGEMPENHO = " + id + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // An aggregate without GROUP BY yields exactly one row, so next() is not checked here.
        qry.next();
        if (qry.getDouble(1) > 0) {
            sql = ""
                    + "SELECT LL.DOCUMENTO\n"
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
            }
            return "";

        }
        return "";
    }

    /**
     * Returns function code, subfunction code, a dot, the program id, a space and the program
     * name. For example, function 12, subfunction 361, program 0001 and name X give "12361.0001
     * X". Returns null for an empty program id or when no row matches. It also copies one set of
     * signatory names and cargos from the EXERCICIO row into the fields.
     */
    private String getFuncional(String id, String id_funcao) {
        String sql;
        EddyDataSource.Query qry;
        if (id == null || id.length() == 0) {
            return null;
        }
        sql = ""
                + "SELECT F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA, P.NOME, E.AUT_DESPESA, E.CARGO_DESPESA, E.CONTADOR, E.CARGO_CONTADOR, E.TESOUREIRO, E.CARGO_TESOUREIRO, E.AUT_PAGTO, E.CARGO_PAGTO, "
                + "E.NOME_FN_DOZE, E.CARGO_FN_DOZE, E.NOME_CONTADOR_FN_DOZE, E.CARGO_CONTADOR_FN_DOZE, E.NOME_TESOUREIRO_FN_DOZE, E.CARGO_TESOUREIRO_FN_DOZE,"
                + "E.NOME_AUT_PAGTO_FN_DOZE, E.CARGO_PAGTO_FN_DOZE, "
                + "E.NOME_FN_DEZ, E.CARGO_FN_DEZ, E.NOME_CONTADOR_FN_DEZ, E.CARGO_CONTADOR_FN_DEZ, E.NOME_TESOUREIRO_FN_DEZ, E.CARGO_TESOUREIRO_FN_DEZ,"
                + "E.NOME_AUT_PAGTO_FN_DEZ, E.CARGO_PAGTO_FN_DEZ, "
                + "E.NOME_FN_OITO, E.CARGO_FN_OITO, E.NOME_CONTADOR_FN_OITO, E.CARGO_CONTADOR_FN_OITO, E.NOME_TESOUREIRO_FN_OITO, E.CARGO_TESOUREIRO_FN_OITO,"
                + "E.NOME_AUT_PAGTO_FN_OITO, E.CARGO_PAGTO_FN_OITO \n"
                + "FROM CONTABIL_PROGRAMA P\n"
                + "INNER JOIN CONTABIL_FUNCAO S ON S.ID_REGFUNCAO = P.ID_REGFUNCAO\n"
                + "INNER JOIN CONTABIL_FUNCAO F ON F.ID_REGFUNCAO = S.ID_PARENTE\n"
                + "INNER JOIN EXERCICIO E ON E.ID_EXERCICIO = P.ID_EXERCICIO\n"
                + "WHERE P.ID_PROGRAMA = " + Util.quotarStr(id) + " AND P.ID_EXERCICIO = " + Global.exercicio
                + " AND P.ID_REGFUNCAO = " + id_funcao;
        qry = acesso.newQuery(sql);
        if (qry.next()) {
            // Function codes 12, 10 and 08 each have their own signatory columns in EXERCICIO. Any
            // other code falls to the generic columns in the final else.
            if (qry.getString(1).equals("12")) {
                this.nome_autorizacao = qry.getString("NOME_FN_DOZE");
                this.nome_autorizacao_cargo = qry.getString("CARGO_FN_DOZE");
                this.nome_contador = qry.getString("NOME_CONTADOR_FN_DOZE");
                this.nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DOZE");
                this.nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DOZE");
                this.nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DOZE");
                this.nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DOZE");
                this.nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DOZE");
            } else if (qry.getString(1).equals("10")) {
                this.nome_autorizacao = qry.getString("NOME_FN_DEZ");
                this.nome_autorizacao_cargo = qry.getString("CARGO_FN_DEZ");
                this.nome_contador = qry.getString("NOME_CONTADOR_FN_DEZ");
                this.nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_DEZ");
                this.nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_DEZ");
                this.nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_DEZ");
                this.nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_DEZ");
                this.nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_DEZ");
            } else if (qry.getString(1).equals("08")) {
                this.nome_autorizacao = qry.getString("NOME_FN_OITO");
                this.nome_autorizacao_cargo = qry.getString("CARGO_FN_OITO");
                this.nome_contador = qry.getString("NOME_CONTADOR_FN_OITO");
                this.nome_contador_cargo = qry.getString("CARGO_CONTADOR_FN_OITO");
                this.nome_autorizacao_pagto = qry.getString("NOME_AUT_PAGTO_FN_OITO");
                this.nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO_FN_OITO");
                this.nome_tesouraria = qry.getString("NOME_TESOUREIRO_FN_OITO");
                this.nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO_FN_OITO");
            } else {
                this.nome_autorizacao = qry.getString("AUT_DESPESA");
                this.nome_autorizacao_cargo = qry.getString("CARGO_DESPESA");
                this.nome_contador = qry.getString("CONTADOR");
                this.nome_contador_cargo = qry.getString("CARGO_CONTADOR");
                this.nome_autorizacao_pagto = qry.getString("AUT_PAGTO");
                this.nome_autorizacao_pagto_cargo = qry.getString("CARGO_PAGTO");
                this.nome_tesouraria = qry.getString("TESOUREIRO");
                this.nome_tesouraria_cargo = qry.getString("CARGO_TESOUREIRO");
            }
            // Columns 1 to 4 are F.ID_FUNCAO, S.ID_FUNCAO, P.ID_PROGRAMA and P.NOME, in the order
            // of the SELECT list.
            return qry.getString(1) + qry.getString(2) + "." + qry.getString(3) + " " + qry.getString(4);
        }
        return null;
    }

    /**
     * Lists the retentions of the empenho whose liquidation id is at or after the latest annulment
     * (ANULACAO = 'S'), plus those with no liquidation. When the empenho has no annulment,
     * coalesce compares each ID_LIQUIDACAO with itself, so every row passes. Each row becomes one
     * line, "FH.: id name - value", and the result is an empty string when no rows match.
     */
    private String getRetencao(int id) {
        String sql = "SELECT F.ID_EXTRA, F.NOME, R.VALOR\n"
                + "FROM CONTABIL_RETENCAO R\n"
                + "INNER JOIN CONTABIL_FICHA_EXTRA F ON F.ID_EXTRA = R.ID_EXTRA AND F.ID_ORGAO = R.ID_ORGAO AND F.ID_EXERCICIO = R.ID_EXERCICIO AND F.TIPO_FICHA = R.TIPO_FICHA\n"
                + "WHERE R.ID_REGEMPENHO = " + id + " and (R.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = R.ID_REGEMPENHO and LL.ANULACAO = 'S'), R.ID_LIQUIDACAO) or R.ID_LIQUIDACAO is null)";
        
        System.out.println(sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);

        String ficha = "";
        while (qry.next()) {
            ficha += "FH.: " + qry.getString(1) + " " + qry.getString(2) + " - " + Util.parseSqlToBrFloat(qry.getDouble(3)) + "\n";
        }
        return ficha;
    }

    /**
     * Uses the same retention filter as the int overload, but sums VALOR instead of listing it.
     * Returns 0 for an empty id. A null id is not accepted, since length() is called on it.
     */
    private double getRetencao(String id) {
        if (id.length() == 0) {
            return 0;
        }
        double vl_retencao = 0;

        String sql = "select FH.NOME, E.VALOR \n"
                + "from CONTABIL_RETENCAO E \n"
                + "inner join CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                + "where E.ID_REGEMPENHO = " + id + " and (E.ID_LIQUIDACAO >= coalesce((select max(LL.ID_LIQUIDACAO) from CONTABIL_LIQUIDACAO LL where LL.ID_REGEMPENHO = E.ID_REGEMPENHO and LL.ANULACAO = 'S'), E.ID_LIQUIDACAO) or E.ID_LIQUIDACAO is null)";
        
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            vl_retencao += qry.getDouble(2);
        }
        return vl_retencao;
    }

    /**
     * Uses the same two-step lookup as getDocumento, but returns the VENCIMENTO text of the latest
     * liquidation. The caller converts it with Util.parseSqlToBrDate.
     */
    private String getVencimento(String id) {
        String sql = ""
                + "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.ID_REGEMPENHO = " + id + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        if (qry.getDouble(1) > 0) {
            sql = ""
                    + "SELECT LL.VENCIMENTO\n"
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
            }
            return "";

        }
        return "";
    }

    /**
     * Builds the header strip titled "- Atalhos" and four link labels. Each label forwards
     * mouseClicked to its own handler, and the icons are loaded from /img on the classpath.
     */
    private void initComponents() {
        this.jPanel9 = new JPanel();
        this.jLabel6 = new JLabel();
        this.labListagem = new EddyLinkLabel();
        this.labAtualizarImpresso = new EddyLinkLabel();
        this.labNotaAnulacaoTexto = new EddyLinkLabel();
        this.labNotaLiquidacao = new EddyLinkLabel();

        this.jPanel9.setBackground(new Color(230, 225, 216));

        this.jLabel6.setFont(new Font("Dialog", Font.BOLD, 11));
        this.jLabel6.setText("- Atalhos");

        GroupLayout jPanel9Layout = new GroupLayout(this.jPanel9);
        this.jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel9Layout.createSequentialGroup()
                .add(this.jLabel6)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
                .add(this.jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        this.labListagem.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png")));
        this.labListagem.setText("Listag. Anulação liquidação");
        this.labListagem.setFont(new Font("SansSerif", Font.PLAIN, 11));
        this.labListagem.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labListagemMouseClicked(evt);
            }
        });

        this.labAtualizarImpresso.setIcon(new ImageIcon(getClass().getResource("/img/registrar_16.png")));
        this.labAtualizarImpresso.setText("Atualizar para impressão");
        this.labAtualizarImpresso.setFont(new Font("SansSerif", Font.PLAIN, 11));
        this.labAtualizarImpresso.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labAtualizarImpressoMouseClicked(evt);
            }
        });

        this.labNotaAnulacaoTexto.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png")));
        this.labNotaAnulacaoTexto.setText("Nota Anulação de Liquidação Texto");
        this.labNotaAnulacaoTexto.setFont(new Font("SansSerif", Font.PLAIN, 11));
        this.labNotaAnulacaoTexto.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labNotaAnulacaoTextoMouseClicked(evt);
            }
        });

        this.labNotaLiquidacao.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png")));
        this.labNotaLiquidacao.setText("Nota de Liquidação");
        this.labNotaLiquidacao.setFont(new Font("SansSerif", Font.PLAIN, 11));
        this.labNotaLiquidacao.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labNotaLiquidacaoMouseClicked(evt);
            }
        });

        // The header spans the full width. The links are stacked in this order: listing, mark as
        // printed, note, text note. Only labAtualizarImpresso stretches horizontally; the others
        // keep their preferred width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(this.jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(this.labAtualizarImpresso, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(this.labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(this.labNotaLiquidacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(this.labNotaAnulacaoTexto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .add(this.jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.labListagem, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.labAtualizarImpresso, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.labNotaLiquidacao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(this.labNotaAnulacaoTexto, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(27, Short.MAX_VALUE))
        );
    }

    /**
     * Opens the annulment listing for the panel mode, preloaded with the rows currently selected
     * in the source that tipo picks.
     */
    private void labListagemMouseClicked(MouseEvent evt) {
        DlgListaAnulaLiquidacao dlg = new DlgListaAnulaLiquidacao(acesso, tipo);
        dlg.setSelecionados(tipo == 1 ? liquidacaoAnula.getSelecionados() : liquidacaoRestoAnula.getSelecionados());
        dlg.setVisible(true);
    }

    /**
     * Only the first option ("Sim", index 0) runs the update. "Não" or closing the dialog (-1)
     * does nothing.
     */
    private void labAtualizarImpressoMouseClicked(MouseEvent evt) {
        String[] opcoes = {"Sim", "Não"};
        String sql;
        if (JOptionPane.showOptionDialog(this, "Confirma ?", "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
            // The update marks every annulment row of the logged-in operator that is still
            // IMPRESSO = 'N'. It covers all such rows, not just the selected ones.
            if (this.tipo == 1) {
                sql = "UPDATE CONTABIL_LIQUIDACAO SET IMPRESSO = 'S' "
                        + "WHERE ANULACAO = 'S' and OPERADOR = " + Util.quotarStr(Global.Usuario.login)
                        + " AND IMPRESSO = 'N' ";
            } else {
                sql = "UPDATE CONTABIL_LIQUIDACAO SET IMPRESSO = 'S' "
                        + "WHERE ANULACAO = 'S' and OPERADOR = " + Util.quotarStr(Global.Usuario.login)
                        + " AND IMPRESSO = 'N' ";
            }
            // A failed update throws a RuntimeException carrying acesso's last message. This
            // happens on the event thread, after the dialog has closed.
            if (!acesso.executarSQLDireto(sql)) {
                throw new RuntimeException("Falha ao atualizar liquidacao. "
                        + acesso.getUltimaMensagem());
            }
        }
    }

    /**
     * Steps, in order: read the orgão header, load the annulment row by the callback id, resolve
     * each descriptive field through the helpers, append the labelled lines, add the title chosen
     * by expense type in front, and show the text in DlgTextoSemFormatacao.
     */
    private void labNotaAnulacaoTextoMouseClicked(MouseEvent evt) {

        String tipo_impressao = "";
        String valor = "";
        String nome = "";
        String endereco = "";
        String cidade = "";
        String estado = "";
        String cnpj = "";
        // If this query fails, an error message is shown and the note is still built with empty
        // orgão fields.
        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        try {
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
        // Header layout: the orgão name on the first line, then address, city, state and CNPJ
        // joined by " - " on the second.
        valor = nome + "\n" + endereco + " - " + cidade + " - " + estado + " - CNPJ:" + cnpj + "\n";
        String exercicio = "";
        String id_empenho = "";
        String ficha = "";
        // This local tipo hides the field. Below this point, plain tipo is the empenho type code,
        // and this.tipo must be written to reach the panel mode.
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
        String data_liquidacao = "";
        double saldo = 0;
        double valor_anulado = 0;
        // The callback is asked once per click, and every later lookup depends on this id.
        int id_liquida = callback.acao();

        // LEFT JOINs keep the row even when the ficha, supplier, purchase or agreement is missing,
        // in which case those columns come back null. ID_APLICACAO uses the empenho's own resource
        // when it has one, otherwise the ficha's.
        String sql = "SELECT DISTINCT E.ID_EXERCICIO,l.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, F.NOME AS FORNECEDOR, D.ID_DESPESA, D.NOME AS DESPESA, \n"
                + "E.ID_CONVENIO, l.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
                + "L.HISTORICO, l.VALOR, E.ID_MODALIDADE, U.ID_UNIDADE, U.NOME AS UNIDADE,\n"
                + "EX.ID_UNIDADE AS ID_EXECUTORA, EX.NOME AS EXECUTORA, FH.ID_PROGRAMA, FH.ID_PROJETO, E.ID_SUBELEMENTO, E.VL_ORIGINAL, \n"
                + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
                + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, FH.ID_REGFUNCAO, \n"
                + "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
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
                if (this.tipo == 2) {
                    exercicio = "\nExercício: " + rs.getString("ID_EXERCICIO");
                }
                id_empenho = rs.getString("ID_EMPENHO");
                numero = rs.getString("NUMERO");
                // A NUMERO of "0" adds no suffix. Any other value is appended after a dash, so
                // empenho 123 with numero 2 prints as "123 - 2".
                if (!numero.equals("0")) {
                    numero = " - " + numero;
                } else {
                    numero = "";
                }
                ficha = rs.getString("id_ficha");
                tipo = rs.getString("TIPO_EMPENHO");
                // Maps the empenho type code to its printed label. An unknown code leaves
                // tipo_padrao empty, so the Tipo line prints blank.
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
                    default:
                        break;
                }
                data = Util.parseSqlToBrDate(rs.getDate("data"));
                processo = Util.extrairStr(rs.getString("id_processo"));
                if (rs.getString("id_licitacao") != null){
                    licitacao = rs.getString("id_licitacao");
                }else{
                    licitacao = "";
                }
                // JDBC getInt returns 0 for a SQL NULL, so a missing modality is looked up as id 0
                // and normally resolves to an empty string.
                modalidade = getModalidade(rs.getInt("id_modalidade"));
                unidade = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_unidade"))) + " " + Util.extrairStr(rs.getString("unidade"));
                executora = Util.mascarar("##.##.##", Util.extrairStr(rs.getString("id_executora"))) + " " + Util.extrairStr(rs.getString("EXECUTORA"));
                subelemento = getSubelemento(Util.extrairStr(rs.getString("ID_SUBELEMENTO")));
                recurso = getRecurso(rs.getInt("id_ficha"));
                projeto = getProjeto(Util.extrairStr(rs.getString("ID_PROJETO")));
                // The nature of expense uses a four-group mask, shorter than the subelement masks
                // in getSubelemento.
                natureza = Util.mascarar("#.#.##.##", rs.getString("ID_DESPESA")) + " " + rs.getString("DESPESA");
                funcional = getFuncional(rs.getString("ID_PROGRAMA"), rs.getString("ID_REGFUNCAO"));
                valor_anulado = Util.extrairDouble(rs.getString("VALOR"));
                // The liquidated balance comes from Funcao.getSaldoLiquidado for the whole
                // empenho, not from this row alone.
                saldo = Funcao.getSaldoLiquidado(acesso, rs.getInt("ID_REGEMPENHO"));
                codigo_forn = Util.extrairStr(rs.getString("ID_FORNECEDOR"));
                fornecedor = Util.extrairStr(rs.getString("FORNECEDOR"));
                String num = Util.extrairStr(rs.getString("NUM_FORNECEDOR"));
                // The house number is appended after a comma only when NUM_FORNECEDOR is not
                // empty.
                if (!num.equals("")){
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO")) + ", " + num;
                }else{
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO"));
                }
                // Supplier type 2 gets the 11-digit CPF mask, type 1 the 14-digit CNPJ mask, and
                // any other type prints the raw value. Putting the literal first in equals avoids
                // a NullPointerException when ID_TIPO is null.
                if ("2".equals(rs.getString("ID_TIPO"))){
                    cpf_cnpj = Util.mascarar("###.###.###-##", rs.getString("CPF_CNPJ"));
                }else{
                    if("1".equals(rs.getString("ID_TIPO"))){
                        cpf_cnpj = Util.mascarar("##.###.###/####-##", rs.getString("CPF_CNPJ"));
                    }else{
                        cpf_cnpj=rs.getString("CPF_CNPJ");
                    }
                }
                tipo_despesa = rs.getString("TIPO_DESPESA");
                tipo_forn = getTipoPessoa(rs.getString("ID_TIPO"));
                fone = Util.extrairStr(rs.getString("FONE"));
                cidade_forn = Util.extrairStr(rs.getString("CIDADE"));
                bairro = Util.extrairStr(rs.getString("BAIRRO"));
                // Prints the FEBRABAN code followed by the bank name from getBanco. With no code
                // this becomes a single space.
                banco = Util.extrairStr(rs.getString("FEBRABAN")) + " " + getBanco(rs.getString("FEBRABAN"));
                agencia = Util.extrairStr(rs.getString("BANCO_AGENCIA"));
                cc = Util.extrairStr(rs.getString("BANCO_CONTA"));
                historico = Util.extrairStr(rs.getString("HISTORICO"));
                // Extenso receives the absolute value, so an annulment of -150.00 is spelled out
                // as one hundred fifty.
                extenso = new Extenso(valor_anulado < 0 ? valor_anulado * -1 : valor_anulado).toString();
                contrato = Util.extrairStr(rs.getString("ID_CONTRATO")).equals("") ? "" : Util.extrairStr(rs.getString("ID_CONTRATO"));
                String dt_vencto = getVencimento(rs.getString("ID_REGEMPENHO"));
                if (!dt_vencto.equals("")){
                    dt_vencto = Util.parseSqlToBrDate(dt_vencto);
                    vencimento = dt_vencto;
                }else {
                    vencimento = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));
                }
                String documento_valor = getDocumento(rs.getInt("ID_REGEMPENHO"));
                if (documento_valor != null && !documento_valor.equals("")){
                    documento = documento_valor;
                }else {
                    documento = Util.extrairStr(rs.getString("DOCUMENTO"));
                }
            }
            rs.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        // From here the lines are appended in a fixed order. A field whose helper returned null
        // prints as the text "null".
        valor += "\nEmpenho Nº: " + id_empenho + numero;
        valor += exercicio;
        valor += "\nFicha: " + ficha;
        valor += "\nTipo: " + tipo_padrao;
        valor += "\nData Anulação: " + data;
        valor += "\nData Vencimento: " + vencimento;
        valor += "\nDocumento: " + documento;
        valor += "\nProcesso: " + processo;
        valor += "\nLicitação: " + licitacao;
        valor += "\nContrato: " + contrato;
        valor += "\nModalidade: " + modalidade;
        valor += "\nUnidade: " + unidade;
        valor += "\nExecutora: " + executora;
        valor += "\nNatureza: " + natureza;
        valor += "\nSubelemento: " + subelemento;
        valor += "\nFuncional: " + funcional;
        valor += "\nProjeto: " + projeto;
        valor += "\nRecurso: " + recurso;
        valor += "\n";
        valor += "\nDeverá ser pago a:";
        valor += "\nFornecedor: " + fornecedor;
        valor += "\nCPF/CNPJ: " + cpf_cnpj;
        valor += "\nEndereço: " + endereco_forn;
        valor += "\nBairro: " + bairro;
        valor += "\nCidade: " + cidade_forn;
        valor += "\nTipo: " + tipo_forn;
        valor += "\nFone: " + fone;
        valor += "\nCódigo: " + codigo_forn;
        valor += "\nBanco: " + banco;
        valor += "\nAgência: " + agencia;
        valor += "\nC/C: " + cc;
        valor += "\n\nHistórico: " + historico;
        // Both amounts are truncated to two decimals before formatting, so 10.129 prints as 10,12
        // rather than being rounded.
        valor += "\n\nSaldo Liquidado: " + Util.parseSqlToBrFloat(Util.truncarValor(saldo, 2));
        valor += "\nValor Anulado: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_anulado, 2));
        valor += "\nFica anulado a importância de: " + extenso;
        // EMO and SEO expense types get the budget title, and EMR and SER the carried-over title.
        // Any other code leaves the title empty, and the note then starts with two blank lines.
        if (tipo_despesa.equals("EMO") || tipo_despesa.equals("SEO")) {
            tipo_impressao = "ANULAÇÃO DE LIQUIDAÇÃO ORÇAMENTÁRIA";
        } else if (tipo_despesa.equals("EMR") || tipo_despesa.equals("SER")) {
            tipo_impressao = "ANULAÇÃO DE LIQUIDAÇÃO DE RESTOS A PAGAR";
        }
        // The title is added in front at the end because it depends on tipo_despesa, which is only
        // known after the main query.
        valor = tipo_impressao + "\n\n" + valor;
        // The dialog receives the full text together with the empenho id.
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, valor, id_empenho);
        dlg.setVisible(true);
    }

    /**
     * Opens the liquidation note dialog in the panel mode with a fixed title text. It is preloaded
     * with the selection from the source that tipo picks; here tipo is the field, since no local
     * variable hides it.
     */
    private void labNotaLiquidacaoMouseClicked(MouseEvent evt) {

        DlgNotaLiquidacao dlg = new DlgNotaLiquidacao(acesso, this.tipo, "ANULAÇÃO DE LIQUIDAÇÃO ORÇAMENTÁRIA");
        dlg.setSelecionados(tipo == 1 ? liquidacaoAnula.getSelecionados() : liquidacaoRestoAnula.getSelecionados());
        dlg.setVisible(true);
    }

    /**
     * These components are created in initComponents, which both constructors call before storing
     * any other field.
     */
    private JLabel jLabel6;
    private JPanel jPanel9;
    private EddyLinkLabel labAtualizarImpresso;
    private EddyLinkLabel labNotaLiquidacao;
    private EddyLinkLabel labNotaAnulacaoTexto;
    private EddyLinkLabel labListagem;
}
