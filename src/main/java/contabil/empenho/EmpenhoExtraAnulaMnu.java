/*
 * Side-menu panel for annulling extra-budget commitments (empenhos). Its links open the
 * extra-empenho or sub-empenho registration screens over the main frame, send the current
 * selection to a print dialog, or build a plain-text annulment notice. The text notice reads the
 * organ header first, then one empenho row whose ID_REGEMPENHO comes from the EmpenhoExtraAnula
 * panel. It fills that row out with helper lookups (last liquidation due date, bank name, convênio
 * authorization, RCMS, person type) and shows the result in DlgTextoSemFormatacao. Every query
 * goes through the shared acesso and is scoped by Global.Orgao.id and, in most cases,
 * Global.exercicio.
 */
package contabil.empenho;

import componente.Acesso;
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

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class EmpenhoExtraAnulaMnu extends javax.swing.JPanel {

    /**
     * Database access used by every query here; it is also handed to each dialog and screen this
     * menu opens.
     */
    private Acesso acesso;
    /**
     * Companion panel that supplies both the selected rows to print and the ID_REGEMPENHO used by
     * the text notice.
     */
    private EmpenhoExtraAnula despesa;
    /**
     * Main frame that hosts the overlaid screens and provides the callback passed to them.
     */
    private FrmPrincipal principal;

    /**
     * initComponents runs before the fields are assigned, which works because the listeners only
     * read the fields later, when a label is clicked.
     */
    public EmpenhoExtraAnulaMnu(Acesso acesso, EmpenhoExtraAnula despesa, FrmPrincipal principal) {
        initComponents();
        this.acesso     = acesso;
        this.despesa    = despesa;
        this.principal  = principal;
    }
    /**
     * Opens the annulment print dialog loaded with whatever the companion panel reports as
     * selected at the moment of the call; the first print link reaches it through
     * labImprimir1MouseClicked.
     */
    public void imprimirEmpenho() {
        DlgEmissaoEmpenhoExtraAnula dlg = new DlgEmissaoEmpenhoExtraAnula(acesso);
        dlg.setSelecionados(despesa.getSelecionados());
        dlg.setVisible(true);
    }
    /**
     * Overlays an EmpenhoExtra screen on the main frame, giving it the shared access, the frame's
     * callback and the frame itself.
     */
    private void cadastroDespesaExtra() {
        EmpenhoExtra pan = new EmpenhoExtra(acesso, principal.callback, principal);
        principal.sobreporPanel(pan, "Empenho Extra-Orçamentário");
    }
    /**
     * Overlays a SubEmpenhoExtra screen; unlike cadastroDespesaExtra it receives only the access
     * and the callback, not the frame.
     */
    private void cadastroSubEmpenhoExtra() {
        SubEmpenhoExtra pan = new SubEmpenhoExtra(acesso, principal.callback);
        principal.sobreporPanel(pan,"Parcelamento Despesa Extra Orçamentario");         
    }
    /**
     * Returns the raw due date of the latest liquidation of empenho id in the current organ and
     * year, or an empty string; the caller converts it with Util.parseSqlToBrDate. Example:
     * liquidations 10 (100.00) and 12 (50.00) sum to 150.00 > 0, so the due date of liquidation
     * 12, the highest ID, is returned.
     */
    private String getVencimento(String id) {
        String sql = "SELECT SUM(L.VALOR)\n" +
                    "FROM CONTABIL_LIQUIDACAO L\n" +
                    "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                    "WHERE E.ID_EMPENHO = " + id + "\n" +
                    "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "AND E.ID_EXERCICIO = " + Global.exercicio; 
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // An aggregate SUM with no GROUP BY always returns one row, so next() is called without a
        // check.
        qry.next(); 
        // A total of zero or less means no liquidation counts, so the second query is skipped and
        // the empenho's own VENCIMENTO is used by the caller.
        if (qry.getDouble(1) > 0.0) { 
            sql = "SELECT LL.VENCIMENTO\n" +
                        "FROM CONTABIL_LIQUIDACAO LL\n" +
                        "WHERE LL.ID_LIQUIDACAO =\n" +
                        "( SELECT MAX(L.ID_LIQUIDACAO)\n" +
                        "FROM CONTABIL_LIQUIDACAO L\n" +
                        "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n" +
                        "WHERE E.ID_EMPENHO = " + id + "\n" +
                        "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                        "AND E.ID_EXERCICIO = " + Global.exercicio + ")";
            qry = acesso.newQuery(sql);
            if (qry.next())
                return qry.getString("VENCIMENTO");
            else
                return "";  
        } else
            return "";
    }
    /**
     * Maps a FEBRABAN bank code to the bank name; a null or empty code returns an empty string
     * without querying, as does a code with no matching bank.
     */
    private String getBanco(String id) {
        if (id == null) return "";
        if (id.length() == 0) return "";

        String sql = "SELECT NOME FROM CONTABIL_BANCO WHERE FEBRABAN = " + Util.quotarStr(id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) return qry.getString("NOME");

        return "";
    }
    /**
     * Builds the legal authorization line for a convênio, e.g. NUM_AUTORIZACAO 45 with
     * TIPO_LEGISLACAO 3 gives "LEI 45 - LEI MUNICIPAL". Only convênios with a non-empty
     * NUM_AUTORIZACAO match, and any exception from the lookup is swallowed so the result is an
     * empty string. The argument must not be null; the caller checks this before calling.
     */
    private String getAutorizacao(String convenio) {
        if (convenio.length() == 0) return "";

        String sql = "select cc.NUM_AUTORIZACAO, cc.TIPO_LEGISLACAO \n" +
                    "from CONTABIL_CONVENIO cc\n" +
                    "where cc.id_orgao = " + Util.quotarStr(Global.Orgao.id) + " and cc.id_exercicio = " + Global.exercicio + "\n" +
                    "and cc.NUM_AUTORIZACAO IS NOT NULL and cc.NUM_AUTORIZACAO != '' and cc.id_convenio = " + Util.quotarStr(convenio);
        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            qry.next();
            return "LEI " + qry.getString("NUM_AUTORIZACAO") + " - " + preencherTipoLegislacao(qry.getInt("TIPO_LEGISLACAO"));
        } catch (Exception e) {
        }
        return "";
    }
    /**
     * Codes 1 to 5 are mapped explicitly; every other value, including 0 and 6, falls through to
     * DECRETO MUNICIPAL.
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
     * Looks up the requisition behind purchase id and returns [ID_RCMS, PRAZO, REQUERENTE]. A null
     * or empty id returns null. With no matching row all three entries stay null. With several
     * rows the last row's values win. The caller handles both the null array and null entries.
     */
    private String[] getRcms(String id) {
        String[] out = new String[3];
        if (id == null) return null;
        if (id.length() == 0) return null;
        String sql = "select c.ID_RCMS, r.PRAZO, r.REQUERENTE\n" +
                    "from COMPRA c \n" +
                    "inner join RCMS r on r.ID_RCMS = c.ID_RCMS and r.ID_ORGAO = c.ID_ORGAO and r.ID_EXERCICIO = c.ID_EXERCICIO\n" +
                    "where c.ID_COMPRA = " + Util.quotarStr(id) + "\n" +
                    "and c.ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "and c.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            out[0] = qry.getString("ID_RCMS");
            out[1] = qry.getString("PRAZO");
            out[2] = qry.getString("REQUERENTE");
        }
        return out;
    }
    /**
     * Returns the supplier-type name for ID_TIPO, or null for a null or empty id. The id is placed
     * into the SQL unquoted, so it is expected to be numeric.
     */
    private String getTipoPessoa(String id) {
        if (!(id == null))
            if (id.length() != 0) {
                String sql = "SELECT NOME FROM FORNECEDOR_TIPO WHERE ID_TIPO = " + id;
                EddyDataSource.Query qry = acesso.newQuery(sql);
                qry.next();
                return qry.getString("NOME");
            }
        return null;
    }
    /**
     * Builds the panel from top to bottom: the two menu labels, an 18-pixel gap, the "Opções"
     * header panel, then the two print links. Each click listener only delegates to a private
     * handler below.
     */
    private void initComponents() {

        jPanel9 = new JPanel();
        jLabel6 = new JLabel();
        labImprimir1 = new EddyLinkLabel();
        eddyMenuLabel1 = new EddyMenuLabel();
        eddyMenuLabel2 = new EddyMenuLabel();
        labImprimirTxt = new EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        jLabel6.setText("Opções");

        // The header panel holds only the bold "Opções" label, given a default height of 25 that
        // can stretch.
        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabel6, GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        labImprimir1.setBackground(new java.awt.Color(255, 255, 255));
        // The icon is loaded from the classpath, so /img/listagem_16.png must exist at that path
        // for the panel to build.
        labImprimir1.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labImprimir1.setText("Imprimir Anulação Empenho Extra");
        labImprimir1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labImprimir1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        eddyMenuLabel1.setBorder(null);
        eddyMenuLabel1.setText("Sub-empenhos Extra Orçamentários");
        eddyMenuLabel1.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        eddyMenuLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                eddyMenuLabel1MouseClicked(evt);
            }
        });

        eddyMenuLabel2.setBorder(null);
        eddyMenuLabel2.setText("Anulações Extra-Orçamentárias");
        eddyMenuLabel2.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        eddyMenuLabel2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                eddyMenuLabel2MouseClicked(evt);
            }
        });

        labImprimirTxt.setBackground(new java.awt.Color(255, 255, 255));
        labImprimirTxt.setIcon(new ImageIcon(getClass().getResource("/img/listagem_16.png"))); // NOI18N
        labImprimirTxt.setText("Imprimir Anulação Empenho Extra Texto");
        labImprimirTxt.setFont(new Font("SansSerif", Font.PLAIN, 11)); // NOI18N
        labImprimirTxt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labImprimirTxtMouseClicked(evt);
            }
        });

        // The header panel and both menu labels stretch to the full width. The two print links
        // keep their preferred width, and a flexible gap fills the rest of the row.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, eddyMenuLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(eddyMenuLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(labImprimirTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(eddyMenuLabel2, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(eddyMenuLabel1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jPanel9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimir1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labImprimirTxt, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }                        

    /**
     * First print link; sends the current selection to the print dialog.
     */
    private void labImprimir1MouseClicked(MouseEvent evt) {                                          
        imprimirEmpenho();
    }                                         

    /**
     * "Sub-empenhos" label; opens the sub-empenho registration screen.
     */
    private void eddyMenuLabel1MouseClicked(MouseEvent evt) {                                            
        cadastroSubEmpenhoExtra();
    }                                           

    /**
     * "Anulações" label; opens the EmpenhoExtra screen through cadastroDespesaExtra.
     */
    private void eddyMenuLabel2MouseClicked(MouseEvent evt) {                                            
        cadastroDespesaExtra();
    }                                           

    /**
     * Builds the plain-text annulment notice in three stages: the organ header, the empenho and
     * supplier details, then the fixed-order text handed to a dialog. A failure in either query
     * shows an error message, yet the text is still built from whatever was read, with the
     * remaining fields left as empty strings or zero.
     */
    private void labImprimirTxtMouseClicked(MouseEvent evt) {                                            
        // The companion panel supplies the ID_REGEMPENHO; it is concatenated into the main query
        // as an int.
        int id_regempenho = despesa.getEmpenho();
        String tipo_impressao = "ANULAÇÃO DE EMPENHO E SUB EXTRA-ORÇAMENTÁRIO";
        String valor = "", nome = "", endereco = "", cidade = "", estado = "", cnpj = "";
        // Only the first organ row is read; if none exists the header parts stay empty.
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
        } catch(Exception ex) {
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        // Header: the notice title, a blank line, the organ name, then one line of address, city,
        // state and formatted CNPJ label.
        valor = tipo_impressao + "\n\n" + nome + "\n" + endereco + " - " + cidade + " - "
                + estado + " - CNPJ:" + cnpj + "\n";
        String id_empenho="", ficha="", data="", prazo="", processo="", previsao="", observacao="", historico="";
        String id_compra="", id_contrato="", documento="", numero="", chamada_publica="", 
                id_aplicacao=""; String lei=""; String extenso = ""; String requerente = "";
        String exercicio = "", fornecedor="", cpf_cnpj="", endereco_forn="", bairro="", cidade_forn="";
        String banco = "", tipo_forn="", codigo_forn="", agencia="", fone="", cc="";
        double valor_empenho = 0.0, vlEmpenhada = 0, vlSubempenho = 0;
        // LEFT JOINs keep the empenho row even when it has no ficha, supplier, purchase, RCMS,
        // convênio or bidding process. ID_APLICACAO takes the empenho's ID_RECURSO and falls back
        // to the ficha's ID_APLICACAO when that is null. Only the first row returned is used.
        String sql = "SELECT DISTINCT E.ID_EXERCICIO, E.DATA, E.OPERADOR, E.ID_EMPENHO, E.NUMERO, E.ID_EXTRA AS ID_FICHA, F.NOME AS FORNECEDOR,\n" +
                    "E.ID_CONVENIO, E.VENCIMENTO, case when e.ID_RECURSO is null then FH.ID_APLICACAO else E.ID_RECURSO end as ID_APLICACAO, \n" +
                    "E.HISTORICO,  R.OBSERVACAO, E.VALOR, E.ID_MODALIDADE, E.ID_SUBELEMENTO, E.VL_ORIGINAL, FH.NOME AS NOME_FICHA, \n" +
                    "E.TIPO_EMPENHO, F.ID_TIPO, F.CPF_CNPJ, F.ENDERECO, F.BAIRRO, F.CIDADE, F.FONE, F.BANCO_AGENCIA, F.BANCO_CONTA, F.ID_BANCO, \n" +
                    "E.ID_COMPRA, E.ID_CONTRATO, E.OPERADOR, E.ID_COMPRA, E.ID_PROCESSO, E.ID_FORNECEDOR, null AS APLICACAO, \n" +
                    "F.NUMERO AS NUM_FORNECEDOR, E.DOCUMENTO, F.FEBRABAN, E.ID_LICITACAO, E.ID_REGEMPENHO, E.ORIGEM, e.NUM_ACAO, e.NUM_PRECATORIO, \n" +
                    "R.PLACA_VEICULO, F.CONTA_CONFIRMADA, CC.TIPO, CC.FORNECEDOR_C, CC.TIPO_FORNECEDOR, LP.CHAMADA_PUBLICA, LP.QUARTA_FASE, c.ATA_REGISTRO\n" +
                    "FROM CONTABIL_EMPENHO E\n" +
                    "LEFT JOIN CONTABIL_FICHA_EXTRA FH ON FH.ID_EXTRA = E.ID_EXTRA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO AND FH.TIPO_FICHA = E.TIPO_FICHA\n" +
                    "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA AND C.ID_EXERCICIO = E.ID_EXERCICIO AND C.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO\n" +
                    "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n" +
                    "LEFT JOIN LICITACAO_PROCESSO LP ON LP.PROCESSO = E.ID_PROCESSO AND LP.ID_MODALIDADE = E.ID_MODALIDADE AND LP.ID_ORGAO = E.ID_ORGAO\n" +
                    "where e.ID_REGEMPENHO = " + id_regempenho + "\n";
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                exercicio = rs.getString("ID_EXERCICIO");
                id_empenho = rs.getString("ID_EMPENHO");
                
                // NUMERO "0" means no complement, so nothing is appended; otherwise it follows the
                // empenho number, e.g. empenho 57 with NUMERO 3 prints "57 - 3".
                numero = Util.extrairStr(rs.getString("NUMERO"));
                if (!numero.equals("0")) 
                    numero = " - "+ numero;
                else 
                    numero = "";
                
                ficha = rs.getString("ID_FICHA") + " - " + rs.getString("NOME_FICHA");
                data = Util.parseSqlToBrDate(rs.getDate("data"));
               
                // The due date of the latest liquidation takes precedence over the empenho's own
                // VENCIMENTO column; both are converted to Brazilian date format.
                String dt_vencto = getVencimento(rs.getString("ID_EMPENHO"));            
                if (dt_vencto != null && !dt_vencto.equals("")) {
                    dt_vencto = Util.parseSqlToBrDate(dt_vencto);
                    previsao = dt_vencto;
                } else
                    previsao = Util.parseSqlToBrDate(rs.getDate("VENCIMENTO"));
                
                if (previsao == null) 
                    previsao = "";
                processo = Util.extrairStr(rs.getString("id_processo"));
                valor_empenho = Util.extrairDouble(rs.getDouble("VALOR"));
                Funcao.getOrcadaDespesaContabilSemReserva(acesso, Global.Orgao.id, Global.exercicio, rs.getInt("ID_FICHA"), rs.getInt("ID_EMPENHO"), data);
                codigo_forn = Util.extrairStr(rs.getString("ID_FORNECEDOR"));
                fornecedor = Util.extrairStr(rs.getString("FORNECEDOR"));
                
                //endereço
                String num = Util.extrairStr(rs.getString("NUM_FORNECEDOR"));
                // The street number is appended after a comma only when present, e.g. "Rua A,
                // 120".
                if (!num.equals(""))
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO")) + ", " + num;
                else
                    endereco_forn = Util.extrairStr(rs.getString("ENDERECO"));
                    
                
                // ID_TIPO "2" applies the 11-digit CPF mask and "1" the 14-digit CNPJ mask; any
                // other type prints the stored value unmasked.
                if ("2".equals(rs.getString("ID_TIPO")))
                    cpf_cnpj = Util.mascarar("###.###.###-##", rs.getString("CPF_CNPJ"));
                else if ("1".equals(rs.getString("ID_TIPO")))
                    cpf_cnpj = Util.mascarar("##.###.###/####-##", rs.getString("CPF_CNPJ"));
                else 
                    cpf_cnpj = Util.extrairStr(rs.getString("CPF_CNPJ"));

                tipo_forn = getTipoPessoa(rs.getString("ID_TIPO"));
                fone = Util.extrairStr(rs.getString("FONE"));
                cidade_forn = Util.extrairStr(rs.getString("CIDADE"));
                bairro = Util.extrairStr(rs.getString("BAIRRO"));
                // The bank line shows the FEBRABAN code followed by the name looked up from that
                // code.
                banco = Util.extrairStr(rs.getString("FEBRABAN")) + " " + getBanco(rs.getString("FEBRABAN"));
                agencia = Util.extrairStr(rs.getString("BANCO_AGENCIA"));                
                cc = Util.extrairStr(rs.getString("BANCO_CONTA"));
                historico = Util.extrairStr(rs.getString("HISTORICO"));
                // These two balances are subtracted below to print the "Saldo empenho" line.
                vlEmpenhada = Funcao.getSaldoEmpenhado(acesso, rs.getInt("ID_EMPENHO"), 0, "EME", Global.Orgao.id, rs.getInt("ID_EXERCICIO"));
                vlSubempenho = Funcao.getSaldoSubempenhos(acesso, Util.extrairInteiro(id_empenho), "EME", Global.Orgao.id, rs.getInt("ID_EXERCICIO"));
                
                String rcms[] = new String[3];                
                // A null result (no purchase) leaves the prazo, RCMS and requester empty. The
                // prazo label depends on Global.prazoPgto: "Prazo de Pagamento: " when it is set,
                // otherwise "Prazo: ".
                rcms = getRcms(rs.getString("ID_COMPRA"));
                prazo = ""; String id_rcms = ""; String req_rcms = "";
                if (rcms != null) {
                    id_rcms = rcms[0];
                    req_rcms = rcms[2];
                    if (rcms[1] != null) {   
                        if (Global.prazoPgto) prazo = "Prazo de Pagamento: " + rcms[1];               
                        else prazo = "Prazo: " + rcms[1]; 
                    }
                }
                
                // A non-empty registration record (ata) is added to the prazo text on its own
                // line.
                if (rs.getString("ATA_REGISTRO") != null) {
                    if(!rs.getString("ATA_REGISTRO").equals("")) {
                        prazo += "\n" + "Ata No.:" + rs.getString("ATA_REGISTRO");
                    }
                }
                
                // The purchase and requester lines are filled only when ID_COMPRA is non-empty;
                // null RCMS values become empty strings so "null" is not printed.
                if (rs.getString("ID_COMPRA") != null) {
                    if (rs.getString("ID_COMPRA").length() != 0){
                        if (id_rcms == null) id_rcms = "";
                        if (req_rcms == null) req_rcms ="";
                        id_compra = "RCMS: " + id_rcms + "  OF: " + rs.getString("ID_COMPRA");
                        requerente = "REQ. : " + req_rcms;
                    } else id_compra = "";
                } 

                // id_aplicacao ends up holding the prazo/ata text, not the ID_APLICACAO column,
                // and is printed under Observações.
                id_aplicacao = prazo;

                if (rs.getString("CHAMADA_PUBLICA") != null) {
                    if (rs.getString("CHAMADA_PUBLICA").equals("S"))
                        chamada_publica = "Chamada Pública";
                }
                
                id_contrato = Util.extrairStr(rs.getString("ID_CONTRATO"));
                documento = Util.extrairStr(rs.getString("DOCUMENTO"));
                observacao = Util.extrairStr(rs.getString("OBSERVACAO"));
                // The authorization line is looked up only when the empenho has a convênio, which
                // keeps getAutorizacao from receiving null.
                if (rs.getString("ID_CONVENIO") != null)
                    lei = getAutorizacao(rs.getString("ID_CONVENIO"));
                
                // The amount is written out in words from its absolute value, so an empenho stored
                // as -250.00 reads as two hundred fifty.
                extenso = new Extenso(valor_empenho < 0 ? valor_empenho * (-1) : valor_empenho).toString();
            }
            rs.close();
        } catch(Exception ex) {
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        
        valor += "\nEmpenho Nº: " + id_empenho + numero;
        valor += "\nData Anulação: " + data;
        // The balance is offset by +0.005 and the annulled value by -0.005 before
        // Util.truncarValor cuts each to two decimals. Example: 500.00 empenhado minus 200.00 in
        // sub-empenhos gives 300.005, which prints as 300,00.
        valor += "\nSaldo empenho: " + Util.parseSqlToBrFloat(Util.truncarValor((vlEmpenhada - vlSubempenho + 0.005), 2));
        valor += "\nValor Anulado: " + Util.parseSqlToBrFloat(Util.truncarValor((valor_empenho - 0.005), 2));
        valor += "\n";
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
        valor += "\n";
        valor += "\nHistórico: " + historico;
        valor += "\n";
        valor += "\nObservações: ";
        valor += "\n" + observacao;
        // Optional lines (requester, prazo/ata, law, public call) are always emitted, so an empty
        // one becomes a blank line.
        valor += "\n" + requerente;
        valor += "\n" + id_aplicacao;
        valor += "\n" + lei;
        valor += "\n" + chamada_publica;
        valor += "\n\nFica anulado a importância de: " + extenso; 

        // The dialog receives the finished text and the empenho number.
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso,valor,id_empenho);
        dlg.setVisible(true);
    }                                           
    // Variables declaration - do not modify                     
    private EddyMenuLabel eddyMenuLabel1;
    /**
     * Menu label bound to cadastroDespesaExtra.
     */
    private EddyMenuLabel eddyMenuLabel2;
    private JLabel jLabel6;
    private JPanel jPanel9;
    /**
     * Link that prints through DlgEmissaoEmpenhoExtraAnula.
     */
    private EddyLinkLabel labImprimir1;
    /**
     * Link that builds and shows the plain-text notice.
     */
    private EddyLinkLabel labImprimirTxt;
    // End of variables declaration                   

}
