/*
 * Side menu panel for the empenho cancellation screen it receives as EmpenhoRestoAnula, with two
 * navigation labels and two print labels. The navigation labels swap the main window's content
 * through FrmPrincipal.sobreporPanel. The first print label hands the screen's selected rows to
 * DlgEmissaoSubRestoAnula. The text print label takes the screen's current record id and queries
 * the organ and the CONTABIL_EMPENHO row with its joins. It then runs the private lookup helpers
 * and joins the results into a plain-text voucher shown in DlgTextoSemFormatacao. The supplier
 * fields are state shared by selecionarEmpenho and that handler, so selecionarEmpenho must run
 * before the voucher text is assembled.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.EddyMenuLabel;
import componente.Extenso;
import componente.Util;

import comum.DlgTextoSemFormatacao;
import comum.Funcao;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Every query goes through the acesso given to the constructor. The liquidation, convention and
 * purchase lookups filter by Global.Orgao.id and Global.exercicio.
 */
public class EmpenhoRestoAnulaMnu extends javax.swing.JPanel {

    private Acesso acesso;
    private Callback preenchergrid;
    /**
     * Main window whose callback and sobreporPanel are used to swap in the registration panels.
     */
    private FrmPrincipal principal;
    /**
     * Cancellation screen that supplies the selected rows for the first print dialog and, through
     * getEmpenho, the record id for the text print.
     */
    private EmpenhoRestoAnula empenho;
    // Dados do fornecedor usados na impressão em texto
    String fornecedor = "";
    /**
     * Holds the document number. selecionarEmpenho overwrites it with a masked form whose format
     * depends on the supplier type.
     */
    String cpf_cnpj = "";
    /**
     * Street followed by ", number" when the supplier has a number.
     */
    String endereco_forn = "";
    String bairro = "";
    String cidade_forn = "";
    /**
     * FEBRABAN code, a space, then the bank name from getBanco. When no name is found it is the
     * code followed by a bare space.
     */
    String banco = "";
    String tipo_forn = "";
    String codigo_forn = "";
    String agencia = "";
    String fone = "";
    String cc = "";
    private EddyMenuLabel eddyMenuLabel1;
    private EddyMenuLabel eddyMenuLabel2;
    private JLabel jLabel6;
    private JPanel jPanel9;
    private EddyLinkLabel labImprimir2;
    private EddyLinkLabel labImprimirTxt;

    /**
     * initComponents runs before the fields are set. This works because the listeners it registers
     * read acesso, principal and empenho only when a label is clicked.
     */
    public EmpenhoRestoAnulaMnu(Acesso acesso, Callback preenchergrid, EmpenhoRestoAnula empenho, FrmPrincipal principal) {
        initComponents();
        this.acesso = acesso;
        this.preenchergrid = preenchergrid;
        this.principal = principal;

        this.empenho = empenho;
    }

    /**
     * Opens the cancelled-empenho emission dialog for the global organ, exercise and user, with
     * the global footer and administrator flag. The empty string and "EOA" are passed through as
     * given.
     */
    public void imprimirEmpenho() {
        DlgEmissaoEmpenhoAnulado dlg = new DlgEmissaoEmpenhoAnulado(this.acesso, Global.Orgao.id, Global.exercicio, Global.Usuario.login, Global.getRodape(), Global.administrador, "", "EOA");
        dlg.setVisible(true);
    }

    /**
     * Reached from the second navigation label. The new panel gets the main window's own callback
     * rather than this panel's preenchergrid.
     */
    private void cadastroSubEmpenho() {
        SubEmpenhoResto pan = new SubEmpenhoResto(this.acesso, this.principal.callback, principal);
        this.principal.sobreporPanel(pan, "SUB-EMPENHO ORÇAMENTÁRIO");
    }

    /**
     * Reached from the first navigation label. It replaces the current content with a new
     * EmpenhoResto panel under the given title.
     */
    private void cadastroEmpenhoResto() {
        EmpenhoResto pan = new EmpenhoResto(this.acesso, this.principal.callback, principal);
        this.principal.sobreporPanel(pan, "EMPENHOS DE RESTOS A PAGAR");
    }

    /**
     * Returns the due date of the latest liquidation of an empenho, or "" when it has none. The
     * first query sums liquidation values over every CONTABIL_EMPENHO row with this id in the
     * current organ and Global.exercicio. Only a positive total leads to the second query, which
     * picks the liquidation with the highest ID_LIQUIDACAO. A total of 0, or liquidations netting
     * to a negative sum, give "", and the caller then falls back to the empenho's own VENCIMENTO.
     */
    private String getVencimento(String id) {
        String sql = "SELECT SUM(L.VALOR)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "WHERE E.ID_EMPENHO = " + id + "\n"
                + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND E.ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        qry.next();
        if (qry.getDouble(1) > 0) {
            sql = "SELECT LL.VENCIMENTO\n"
                    + "FROM CONTABIL_LIQUIDACAO LL\n"
                    + "WHERE LL.ID_LIQUIDACAO =\n"
                    + "( SELECT MAX(L.ID_LIQUIDACAO)\n"
                    + "FROM CONTABIL_LIQUIDACAO L\n"
                    + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                    + "WHERE E.ID_EMPENHO = " + id + "\n"
                    + "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND E.ID_EXERCICIO = " + Global.exercicio + ")";
            qry = this.acesso.newQuery(sql);
            // Covers the case where the highest id has no matching row. A found VENCIMENTO is
            // returned as read.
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
     * Looks up a bank name by FEBRABAN code. Null, empty or unknown codes all give "".
     */
    private String getBanco(String id) {
        if ((id == null) || (id.length() == 0)) {
            return "";
        }
        String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE FEBRABAN = " + Util.quotarStr(id);
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getString("NOME");
        }

        return "";
    }

    /**
     * Builds the authorizing-law line for a convention. For example, NUM_AUTORIZACAO 123 with
     * TIPO_LEGISLACAO 3 gives "LEI 123 - LEI MUNICIPAL". Only conventions of the current organ and
     * exercise with a non-empty authorization number match.
     */
    private String getAutorizacao(String convenio) {
        // Expects a non-null id. The only caller checks for null before calling.
        if (convenio.length() == 0) {
            return "";
        }

        String sql = "select cc.NUM_AUTORIZACAO, cc.TIPO_LEGISLACAO \n"
                + "from CONTABIL_CONVENIO cc\n"
                + "where cc.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " and cc.id_exercicio = " + Global.exercicio + "\n"
                + "and cc.NUM_AUTORIZACAO IS NOT NULL and cc.NUM_AUTORIZACAO != '' and cc.id_convenio = " + Util.quotarStr(convenio);

        // Any exception, whether from the query or from reading a row that may not exist, yields
        // "". The voucher then just leaves the law line blank.
        try {
            EddyDataSource.Query qry = this.acesso.newQuery(sql);
            qry.next();
            return "LEI " + qry.getString("NUM_AUTORIZACAO") + " - " + preencherTipoLegislacao(qry.getInt("TIPO_LEGISLACAO"));
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Maps TIPO_LEGISLACAO codes: 1 to 3 are federal, state and municipal laws, and 4 and 5 are
     * federal and state decrees. Every other value, including 0, falls to municipal decree.
     */
    private String preencherTipoLegislacao(int op) {

        switch (op) {
            case 1:
                return "LEI FEDERAL";
            case 2:
                return "LEI ESTADUAL";
            case 3:
                return "LEI MUNICIPAL";
            case 4:
                return "DECRETO FEDERAL";
            case 5:
                return "DECRETO ESTADUAL";
            default:
                return "DECRETO MUNICIPAL";

        }
    }

    /**
     * Returns {ID_RCMS, PRAZO, REQUERENTE} for a purchase of the current organ and exercise. A
     * null or empty id returns null. A purchase with no row returns an array of three nulls, and
     * if several rows come back the last one read wins. Callers must therefore handle both a null
     * array and null entries.
     */
    private String[] getRcms(String id) {
        String[] out = new String[3];
        if ((id == null) || (id.length() == 0)) {
            return null;
        }
        String sql = "select c.ID_RCMS, r.PRAZO, r.REQUERENTE\n"
                + "from COMPRA c \n"
                + "inner join RCMS r on r.ID_RCMS = c.ID_RCMS and r.ID_ORGAO = c.ID_ORGAO and r.ID_EXERCICIO = c.ID_EXERCICIO\n"
                + "where c.ID_COMPRA = " + Util.quotarStr(id) + "\n"
                + "and c.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        while (qry.next()) {
            out[0] = qry.getString("ID_RCMS");
            out[1] = qry.getString("PRAZO");
            out[2] = qry.getString("REQUERENTE");
        }

        return out;
    }

    /**
     * Resolves a supplier type id to its name, returning null for a null or empty id. The id goes
     * into the SQL unquoted, so it must be numeric text such as "1" or "2".
     */
    private String getTipoPessoa(String id) {
        if ((id == null) || (id.length() == 0)) {
            return null;
        }
        String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = " + id;
        EddyDataSource.Query qry = this.acesso.newQuery(sql);
        qry.next();
        return qry.getString("NOME");
    }

    // Carrega nos campos da classe os dados do fornecedor do empenho
    private void selecionarEmpenho(String id_empenho, String exercicio, String numero) {
        // Cleared first, so an empenho whose supplier query returns no row prints none rather
        // than the previous empenho's.
        fornecedor = cpf_cnpj = endereco_forn = bairro = cidade_forn = banco = tipo_forn = codigo_forn = agencia = fone = cc = "";
        // Reads only an empenho whose NUMERO matches and whose TIPO_DESPESA is SER or EMR, joined
        // to its supplier in the same organ. The numero argument must be the raw column value, not
        // the " - n" form the caller prints.
        String sql = "SELECT F.NOME, F.CPF_CNPJ , F.NUMERO AS NUM_FORNECEDOR, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FEBRABAN, F.ID_TIPO, F.CPF_CNPJ, \n"
                + " F.ID_FORNECEDOR, F.BANCO_AGENCIA, F.FONE, F.BANCO_CONTA FROM CONTABIL_EMPENHO E  \n"
                + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR"
                + " AND F.ID_ORGAO = E.ID_ORGAO "
                + "  WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + exercicio + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.NUMERO = " + numero + " AND (E.TIPO_DESPESA = 'SER' OR E.TIPO_DESPESA = 'EMR')";
        // Only the first returned row is used. With no row, every field keeps the empty value set
        // above.
        Vector matriz = acesso.getMatrizPura(sql);
        try {
            if (!matriz.isEmpty()) {
                Object[] lin = ((Object[]) matriz.get(0));
                fornecedor = Util.extrairStr(lin[0]);
                cpf_cnpj = Util.extrairStr(lin[1]);
                String num = Util.extrairStr(lin[2]);
                // For example, ENDERECO "RUA A" with NUMERO "10" gives "RUA A, 10", while an empty
                // number leaves just the street.
                if (!num.equals("")) {
                    endereco_forn = Util.extrairStr(lin[3]) + ", " + num;
                } else {
                    endereco_forn = Util.extrairStr(lin[3]);
                }
                bairro = Util.extrairStr(lin[4]);
                cidade_forn = Util.extrairStr(lin[5]);
                banco = Util.extrairStr(lin[6]) + " " + getBanco(Util.extrairStr(lin[6]));
                String tipo = Util.extrairStr(lin[7]);
                // Type "2" applies the 11-digit CPF mask and type "1" the 14-digit CNPJ mask. Any
                // other type keeps the raw value, replacing what was read from the first CPF_CNPJ
                // column.
                if (tipo.equals("2")) {
                    cpf_cnpj = Util.mascarar("###.###.###-##", Util.extrairStr(lin[8]));
                } else if (tipo.equals("1")) {
                    cpf_cnpj = Util.mascarar("##.###.###/####-##", Util.extrairStr(lin[8]));
                } else {
                    cpf_cnpj = Util.extrairStr(lin[8]);
                }
                tipo_forn = getTipoPessoa(tipo);
                codigo_forn = Util.extrairStr(lin[9]);
                agencia = Util.extrairStr(lin[10]);
                fone = Util.extrairStr(lin[11]);
                cc = Util.extrairStr(lin[12]);
            }
        } catch (Exception e) {
            // Any failure, including one in the bank or type lookups, is rethrown unchecked. In
            // the text print it lands in the handler's own catch, which shows an error message.
            throw new RuntimeException("Falha ao buscar fornecedor. " + e);
        }
    }

    /**
     * Builds a single column stacked top to bottom: the two navigation labels, the "Opções"
     * heading inside jPanel9, then the two print labels. Each label is wired to its click handler.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        this.jPanel9 = new JPanel();
        this.jLabel6 = new JLabel();
        this.labImprimir2 = new EddyLinkLabel();
        this.eddyMenuLabel1 = new EddyMenuLabel();
        this.eddyMenuLabel2 = new EddyMenuLabel();
        this.labImprimirTxt = new EddyLinkLabel();

        setBackground(new Color(255, 255, 255));
        setFont(new Font("SansSerif", Font.PLAIN, 11));
        this.jLabel6.setFont(new Font("Dialog", Font.BOLD, 11));
        this.jLabel6.setText("Opções");

        GroupLayout jPanel9Layout = new GroupLayout(this.jPanel9);
        this.jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel9Layout.createSequentialGroup().add(this.jLabel6).addContainerGap(168, Short.MAX_VALUE)));

        jPanel9Layout.setVerticalGroup(
                jPanel9Layout.createParallelGroup(GroupLayout.LEADING).add(this.jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE));

        this.labImprimir2.setBackground(new Color(255, 255, 255));

        // getResource must find /img/listagem_16.png on the classpath. A null URL makes the
        // ImageIcon constructor throw, and the panel then cannot be built.
        this.labImprimir2.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png")));
        this.labImprimir2.setText("Imprimir Anulação Empenho");
        this.labImprimir2.setFont(new Font("SansSerif", Font.PLAIN, 11));
        this.labImprimir2.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                EmpenhoRestoAnulaMnu.this.labImprimir2MouseClicked(evt);
            }
        });
        this.eddyMenuLabel1.setBorder(null);
        this.eddyMenuLabel1.setText("Empenhos de Restos a Pagar");
        this.eddyMenuLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11));
        this.eddyMenuLabel1.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                EmpenhoRestoAnulaMnu.this.eddyMenuLabel1MouseClicked(evt);
            }
        });
        this.eddyMenuLabel2.setBorder(null);
        this.eddyMenuLabel2.setText("Sub-Empenho de Restos a Pagar");
        this.eddyMenuLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11));
        this.eddyMenuLabel2.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                EmpenhoRestoAnulaMnu.this.eddyMenuLabel2MouseClicked(evt);
            }
        });
        this.labImprimirTxt.setBackground(new Color(255, 255, 255));

        this.labImprimirTxt.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png")));
        this.labImprimirTxt.setText("Imprimir Anulação Empenho Texto");
        this.labImprimirTxt.setFont(new Font("SansSerif", Font.PLAIN, 11));
        this.labImprimirTxt.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                EmpenhoRestoAnulaMnu.this.labImprimirTxtMouseClicked(evt);
            }
        });
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, all rows share one leading column that stretches with the panel width. The
        // first print label is indented by 2 pixels, and the text print label keeps its preferred
        // width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING).add(this.eddyMenuLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.eddyMenuLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createSequentialGroup().add(2, 2, 2).add(this.labImprimir2, GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)).add(layout.createSequentialGroup().add(this.labImprimirTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 28, Short.MAX_VALUE))).addContainerGap()));

        // Vertically, the navigation labels are fixed at 23 pixels with no gap between them, and
        // the other rows use their preferred heights. At least 80 pixels of free space stay at the
        // bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(this.eddyMenuLabel1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).add(0, 0, 0).add(this.eddyMenuLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.labImprimir2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(this.labImprimirTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(80, Short.MAX_VALUE)));
    }//GEN-END:initComponents

    private void labImprimir2MouseClicked(MouseEvent evt)//GEN-FIRST:event_labImprimir2MouseClicked
    {
        // Passes the rows currently selected on the cancellation screen to the emission dialog.
        // The 0 argument is passed through as given.
        DlgEmissaoSubRestoAnula dlg = new DlgEmissaoSubRestoAnula(this.acesso, 0);
        dlg.setSelecionados(this.empenho.getSelecionados());
        dlg.setVisible(true);
    }//GEN-LAST:event_labImprimir2MouseClicked

    private void eddyMenuLabel1MouseClicked(MouseEvent evt)//GEN-FIRST:event_eddyMenuLabel1MouseClicked
    {
        cadastroEmpenhoResto();
    }//GEN-LAST:event_eddyMenuLabel1MouseClicked

    private void eddyMenuLabel2MouseClicked(MouseEvent evt)//GEN-FIRST:event_eddyMenuLabel2MouseClicked
    {
        cadastroSubEmpenho();
    }//GEN-LAST:event_eddyMenuLabel2MouseClicked

    /**
     * Builds the plain-text cancellation voucher for the record id the screen reports and opens it
     * in a text dialog. Data comes in three steps: the organ header, the CONTABIL_EMPENHO row with
     * its joins, and the supplier fields filled by selecionarEmpenho. Each query sits in its own
     * try, so a failure shows an error message. The voucher is still built and shown, with blanks
     * for any field that was not filled.
     */
    private void labImprimirTxtMouseClicked(MouseEvent evt)//GEN-FIRST:event_labImprimirTxtMouseClicked
    {
        int id_regempenho = empenho.getEmpenho();

        String tipo_impressao = "ANULAÇÃO DE EMPENHO DE RESTO";
        String valor = "";
        String nome = "";
        String endereco = "";
        String cidade = "";
        String estado = "";
        String cnpj = "";
        // The organ header prints the name on one line, then address, city, state and CNPJ joined
        // with " - ". With no organ row, each part stays empty.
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
        valor = tipo_impressao + "\n\n";
        valor = valor + nome + "\n";
        valor = valor + endereco + " - " + cidade + " - " + estado + " - CNPJ:" + cnpj + "\n";

        String id_empenho = "";
        String ficha = "";
        String data = "";
        String prazo = "";
        String processo = "";
        String previsao = "";
        String observacao = "";
        String historico = "";
        String id_compra = "";
        String id_contrato = "";
        String documento = "";
        String numero = "";
        String chamada_publica = "";
        String id_aplicacao = "";
        String lei = "";
        String extenso = "";
        String requerente = "";
        String exercicio = "";
        double valor_empenho = 0;
        double vlEmpenhada = 0;
        // Only the first row for this ID_REGEMPENHO is read. ID_APLICACAO falls back to the extra
        // form's application when the empenho has no resource.
        String sql = "SELECT DISTINCT E.ID_EXERCICIO, E.DATA, E.OPERADOR, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA AS ID_FICHA, F.NOME AS FORNECEDOR,\n"
                + "E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n"
                + "E.HISTORICO,  R.OBSERVACAO, E.VALOR, E.ID_MODALIDADE, E.ID_SUBELEMENTO, E.VL_ORIGINAL, FH.NOME AS NOME_FICHA, \n"
                + "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n"
                + "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, \n"
                + "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n"
                + "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, LP.CHAMADA_PUBLICA, LP.QUARTA_FASE, c.ATA_REGISTRO\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n"
                + "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n"
                + "LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = E.ID_PROCESSO AND LP.ID_MODALIDADE = E.ID_MODALIDADE AND LP.ID_ORGAO = E.ID_ORGAO\n"
                + "where e.ID_REGEMPENHO = " + id_regempenho + "\n";

        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                exercicio = rs.getString("ID_EXERCICIO");
                id_empenho = rs.getString("ID_EMPENHO");
                numero = Util.extrairStr(rs.getString("NUMERO"));
                // A non-zero NUMERO gets a " - " prefix so that "Empenho Nº" prints "id - numero".
                // NUMERO 0 prints nothing after the id.
                if (!numero.equals("0")) {
                    numero = " - " + numero;
                } else {
                    numero = "";
                }
                ficha = rs.getString("ID_FICHA") + " - " + rs.getString("NOME_FICHA");
                data = Util.parseSqlToBrDate(rs.getDate("data"));
                // The due date of the latest liquidation takes precedence. Without one, the
                // empenho's own VENCIMENTO is used, and a null result becomes "".
                String dt_vencto = this.getVencimento(rs.getString("ID_EMPENHO"));
                if (!dt_vencto.equals("")) {
                    dt_vencto = Util.parseSqlToBrDate(dt_vencto);
                    previsao = dt_vencto;
                } else {
                    previsao = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));
                }
                if (previsao == null) {
                    previsao = "";
                }
                processo = Util.extrairStr(rs.getString("id_processo"));
                valor_empenho = Util.extrairDouble(rs.getDouble("VALOR"));
                Funcao.getOrcadaDespesaContabilSemReserva(acesso, Global.Orgao.id, Global.exercicio, rs.getInt("ID_FICHA"), rs.getInt("ID_EMPENHO"), data);
                // Must run before the text is assembled below, since it fills the supplier fields.
                // It receives the raw NUMERO, not the prefixed local copy.
                selecionarEmpenho(rs.getString("ID_EMPENHO"), rs.getString("ID_EXERCICIO"), rs.getString("NUMERO"));
                historico = Util.extrairStr(rs.getString("HISTORICO"));
                // Balance of the empenho for type EMR in its own exercise, which is printed as
                // "Saldo empenho".
                vlEmpenhada = Funcao.getSaldoEmpenhado(acesso, rs.getInt("ID_EMPENHO"), 0, "EMR", Global.Orgao.id, rs.getInt("ID_EXERCICIO"));
                String[] rcms = new String[3];
                // getRcms returns null when there is no purchase id and may return null entries,
                // hence the checks below.
                rcms = getRcms(rs.getString("ID_COMPRA"));
                prazo = "";
                String id_rcms = "";
                String req_rcms = "";
                if (rcms != null) {
                    id_rcms = rcms[0];
                    req_rcms = rcms[2];
                    if (rcms[1] != null) {
                        // Global.prazoPgto only picks the label. For example, PRAZO "30 DIAS"
                        // prints as "Prazo de Pagamento: 30 DIAS" or as "Prazo: 30 DIAS".
                        if (Global.prazoPgto) {
                            prazo = "Prazo de Pagamento: " + rcms[1];
                        } else {
                            prazo = "Prazo: " + rcms[1];
                        }
                    }
                }
                if ((rs.getString("ATA_REGISTRO") != null) && (!rs.getString("ATA_REGISTRO").equals(""))) {
                    // The registration record number is appended on its own line even when there
                    // is no prazo, so the printed line can start with a line break.
                    prazo += "\nAta No.:" + rs.getString("ATA_REGISTRO");
                }
                // The "RCMS ... OF ..." text and the requester line are set only when the empenho
                // has a purchase id. Null RCMS entries are printed as blanks.
                if ((rs.getString("ID_COMPRA") != null) && (rs.getString("ID_COMPRA").length() != 0)) {
                    if (id_rcms == null) {
                        id_rcms = "";
                    }
                    if (req_rcms == null) {
                        req_rcms = "";
                    }
                    id_compra = "RCMS: " + id_rcms + "  OF: " + rs.getString("ID_COMPRA");
                    requerente = "REQ. : " + req_rcms;
                } else {
                    id_compra = "";
                }
                // The line printed after the requester is this prazo text, including any ata line.
                id_aplicacao = prazo;
                if ((rs.getString("CHAMADA_PUBLICA") != null) && (rs.getString("CHAMADA_PUBLICA").equals("S"))) {
                    chamada_publica = "Chamada Pública";
                }

                id_contrato = Util.extrairStr(rs.getString("ID_CONTRATO"));
                documento = Util.extrairStr(rs.getString("DOCUMENTO"));

                observacao = Util.extrairStr(rs.getString("OBSERVACAO"));

                if (rs.getString("ID_CONVENIO") != null) {
                    // The law line is looked up only for an empenho linked to a convention. An
                    // empty convention id still yields "".
                    lei = this.getAutorizacao(rs.getString("ID_CONVENIO"));
                }
                // Spelled out from the magnitude, so a VALOR of -250.00 and one of 250.00 produce
                // the same words.
                extenso = new Extenso(((valor_empenho < 0) ? (valor_empenho * -1) : valor_empenho)).toString();
            }
            rs.close();
        } catch (Exception ex) {
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        // Lines are appended in this fixed order. A value that was not found prints as its initial
        // blank.
        valor = valor + "\nExercício: " + exercicio;
        valor = valor + "\nEmpenho Nº: " + id_empenho + numero;
        valor = valor + "\nData Anulação: " + data;
        // The balance gets half a cent added, and the cancelled value half a cent subtracted,
        // before truncarValor limits each to two decimals and parseSqlToBrFloat formats it.
        valor = valor + "\nSaldo empenho: " + Util.parseSqlToBrFloat(Util.truncarValor(vlEmpenhada + 0.005, 2));
        valor = valor + "\nValor Anulado: " + Util.parseSqlToBrFloat(Util.truncarValor(valor_empenho - 0.005, 2));
        valor = valor + "\n";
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
        valor = valor + "\n";
        valor = valor + "\nHistórico: " + historico;
        valor = valor + "\n";
        valor = valor + "\nObservações: ";
        valor = valor + "\n" + observacao;
        valor = valor + "\n" + requerente;
        valor = valor + "\n" + id_aplicacao;
        valor = valor + "\n" + lei;
        valor = valor + "\n" + chamada_publica;

        // The closing line states the cancelled amount in words, taken from extenso.
        valor = valor + "\n\n" + "Fica anulado a importância de: " + extenso;

        // id_empenho is passed along with the text. It is empty when the empenho row was not
        // found.
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(this.acesso, valor, id_empenho);
        dlg.setVisible(true);
    }//GEN-LAST:event_labImprimirTxtMouseClicked
}
