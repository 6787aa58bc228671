/*
 * Builds the options panel for the extra-budget payment screen, offering five links: a batch
 * payment dialog, two grouped payment reports, a plain-text receipt of one payment, and a payment
 * order dialog. The text receipt reads the public key array chave, whose first element is the
 * payment id. It runs two or three queries through acesso and assembles a multi-line string for
 * DlgTextoSemFormatacao. The grouped reports and the order dialog only forward fixed parameters or
 * pagto's selection to their dialogs. callback is forwarded to the batch dialog, and callbackMnu
 * runs before the text receipt is built.
 */
package contabil.pagamento;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.DlgTextoSemFormatacao;

import contabil.Global;
import contabil.pagamento.lotes.DlgPagtoLotesExtra;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 *
 * Opções do menu de pagamentos extra-orçamentários
 */
public class PagtoExtraMnu extends javax.swing.JPanel {
    private Acesso acesso;
    private boolean atualizaGrid = false;
    private PagtoExtra pagto;
    /**
     * Forwarded to the batch payment dialog through a wrapper in lblPagtoLotesMouseClicked.
     */
    private Callback callback;
    /**
     * Invoked at the start of the text receipt handler, before chave[0] is read.
     */
    private Callback callbackMnu;
    /**
     * Only chave[0] is used: it is bound as the ID_PAGTO parameter of the text receipt query.
     * Because the field is public and replaceable, it holds whatever array was last assigned.
     */
    public String[] chave;
    
    /**
     * Stores the collaborators after building the widgets; no query runs until a link is clicked.
     */
    public PagtoExtraMnu(Acesso acesso, PagtoExtra pagto, Callback callback, String[] chave, Callback callbackMnu) {
        initComponents();
        this.acesso = acesso;
        this.callback = callback;
        this.callbackMnu = callbackMnu;
        this.chave = chave;
        this.pagto = pagto;
    }
    
    /** 
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Designer-generated widgets; all five links sit below one shared header strip.
        jPanel9 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        lblPagtoLotes = new componente.EddyLinkLabel();
        labImprimir2 = new componente.EddyLinkLabel();
        labImprimir1 = new componente.EddyLinkLabel();
        labImprimir3 = new componente.EddyLinkLabel();
        labOrdemPagamento = new componente.EddyLinkLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        jPanel9.setBackground(new java.awt.Color(230, 225, 216));

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabel6.setText("Opções");

        org.jdesktop.layout.GroupLayout jPanel9Layout = new org.jdesktop.layout.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel9Layout.createSequentialGroup()
                .add(jLabel6)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, 25, Short.MAX_VALUE)
        );

        lblPagtoLotes.setBackground(new java.awt.Color(255, 255, 255));
        lblPagtoLotes.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/filtro_16.png")));
        lblPagtoLotes.setText("Pagamento em lotes");
        lblPagtoLotes.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        lblPagtoLotes.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblPagtoLotesMouseClicked(evt);
            }
        });

        labImprimir2.setBackground(new java.awt.Color(255, 255, 255));
        labImprimir2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir2.setText("Imprimir pagamento Texto");
        labImprimir2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labImprimir2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir2MouseClicked(evt);
            }
        });

        labImprimir1.setBackground(new java.awt.Color(255, 255, 255));
        labImprimir1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir1.setText("Imprimir pagamento por Recurso");
        labImprimir1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labImprimir1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir1MouseClicked(evt);
            }
        });

        labImprimir3.setBackground(new java.awt.Color(255, 255, 255));
        labImprimir3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_16.png")));
        labImprimir3.setText("Imprimir pagamento por Fornecedor");
        labImprimir3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labImprimir3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labImprimir3MouseClicked(evt);
            }
        });

        labOrdemPagamento.setBackground(new java.awt.Color(255, 255, 255));
        labOrdemPagamento.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/listagem_16.png")));
        labOrdemPagamento.setText("Imprimir Ordem Pagamento");
        labOrdemPagamento.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 11));
        labOrdemPagamento.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labOrdemPagamentoMouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labImprimir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lblPagtoLotes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labImprimir3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labOrdemPagamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // On screen the links run top to bottom as recurso report, fornecedor report, text
        // receipt, payment order, then batch payments. This differs from the order in which they
        // are added to the horizontal group.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12)
                .add(labImprimir1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(labImprimir3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(13, 13, 13)
                .add(labImprimir2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(labOrdemPagamento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(lblPagtoLotes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(34, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The batch dialog gets its own Callback whose acao forwards to this panel's callback, so the
     * payment screen's action runs whenever the dialog fires it.
     */
    private void lblPagtoLotesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblPagtoLotesMouseClicked
        DlgPagtoLotesExtra dlg = new DlgPagtoLotesExtra(acesso, new Callback() {
            public void acao() {
		callback.acao();
            }
        });
        dlg.setVisible(true);
    }//GEN-LAST:event_lblPagtoLotesMouseClicked

    /**
     * Builds a plain-text receipt for the single payment in chave[0]: an organ header, then
     * payment, history and supplier blocks, shown in a text dialog. Every piece starts as an empty
     * string, so a failed or empty query leaves blanks instead of aborting the receipt.
     */
    private void labImprimir2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimir2MouseClicked
        // Called first, before chave[0] is read below.
        callbackMnu.acao();
        
        String valor = "";
        
        String nome     = "";
        String endereco = "";
        String cidade   = "";
        String estado   = "";
        String cnpj     = "";
        
        // The organ header comes from CONTABIL_ORGAO for Global.Orgao.id; only the first row is
        // used.
        String sql_orgao = "SELECT nome,endereco,cidade,estado,cnpj FROM CONTABIL_ORGAO "+
                           "WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql_orgao);
            if (rs.next()) {
                nome     = rs.getString("nome");
                endereco = rs.getString("endereco");
                cidade   = rs.getString("cidade");
                estado   = rs.getString("estado");
                cnpj     = rs.getString("cnpj");
            }
            rs.close();
        }
        catch (Exception ex) {
            // A failure shows a message and the method carries on with the blanks, so the receipt
            // is still displayed.
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        
        // With no organ row the second header line holds only separators, " -  -  - CNPJ:". A NULL
        // column prints as the word null through string concatenation.
        valor = nome+"\n"+endereco+" - "+cidade+" - "+estado+" - CNPJ:"+cnpj+"\n";
        
        String ano              = "";
        String empenho          = "";
        String numero           = "";
        String data_pagamento   = "";
        String conta_bancaria   = "";
        String fonte_recurso    = "";
        String documento        = "";
        String valor_pagto      = "";
        String retencao         = "";
        String valor_liquido    = "";
        String fase_IV          = "";
        String historico        = "";
        String ficha            = "";
        String despesa          = "";
        String recurso          = "";
        String fornecedor       = "";
        
        System.out.println(chave[0]);
        
        // The payment row inner-joins its empenho, so a payment without one yields no row. The
        // ficha, extra ficha, supplier, account and bank are optional joins. The recurso column
        // prefers the extra ficha's resource, then the expense ficha's application, then a fixed
        // code when both are NULL.
        String sql = "SELECT L.DATA, E.ID_EMPENHO, E.NUMERO, E.ID_FICHA, L.DOCUMENTO, F.NOME AS FORNECEDOR, E.VALOR, E.ID_EXERCICIO, L.ID_CONTA, E.ID_RECURSO, L.VALOR, l.VL_LIQUIDO, l.VL_RETENCAO, \n"+
                     "E.TIPO_EMPENHO, E.NUMERO, E.TIPO_DESPESA, l.HISTORICO, E.ID_REGEMPENHO, F.NOME, l.enviado_fase_iv, e.id_recurso, c.NOME as nome_conta, bb.nome as banco, c.numero as num_conta,"+
                     "coalesce(fe.ID_RECURSO, fh.id_aplicacao, '011100000') as recurso, fe.nome as nome_ficha\n" +
                     "FROM CONTABIL_PAGAMENTO l\n" +
                     " inner join CONTABIL_EMPENHO E on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n" +
                     "LEFT JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO\n" +
                     "LEFT join CONTABIL_FICHA_EXTRA FE ON FE.ID_EXTRA = E.ID_EXTRA AND FE.ID_ORGAO = E.ID_ORGAO \n" +
                     "LEFT JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n" +
                     "LEFT JOIN CONTABIL_UNIDADE EX ON EX.ID_UNIDADE = FH.ID_UNIDADE AND EX.ID_ORGAO = FH.ID_ORGAO AND EX.ID_EXERCICIO = FH.ID_EXERCICIO\n" +                   
                     "LEFT JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = EX.ID_PARENTE AND U.ID_ORGAO = EX.ID_ORGAO AND U.ID_EXERCICIO = EX.ID_EXERCICIO \n" +
                     "LEFT JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n" +
                     "LEFT JOIN CONTABIL_CONTA C ON c.ID_CONTA = l.ID_CONTA AND c.ID_ORGAO = l.ID_ORGAO\n" +
                     "LEFT JOIN CONTABIL_BANCO BB ON BB.ID_BANCO = C.ID_BANCO\n" +
                     "LEFT JOIN CONTABIL_CONVENIO CC ON CC.ID_CONVENIO = E.ID_CONVENIO AND CC.ID_ORGAO = E.ID_ORGAO\n" +
                     "WHERE l.ID_PAGTO = ?"+
                     "\nORDER BY L.ID_PAGTO";
        
        try {
            // The payment id is bound as a parameter rather than spliced into the text; only the
            // first row returned is used.
            PreparedStatement ps = acesso.createStatement().getConnection().prepareStatement(sql);
            ps.setString(1, chave[0]);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                // The resource label is looked up separately. If CONTABIL_RECURSO has no match,
                // recurso stays empty and "Fonte Recurso:" prints blank; a match reads as id, " -
                // ", then name.
                String sql2 = "SELECT id_recurso, nome FROM CONTABIL_RECURSO WHERE ID_RECURSO = ?";
                PreparedStatement ps2 = acesso.createStatement().getConnection().prepareStatement(sql2);
                ps2.setString(1, rs.getString("recurso"));
                ResultSet rs2 = ps2.executeQuery();
                if (rs2.next()) {
                    recurso = rs2.getString("id_recurso")+" - "+rs2.getString("nome");
                }
                
                empenho         = rs.getString("ID_EMPENHO");
                numero          = rs.getString("numero");
                data_pagamento  = Util.parseSqlToBrDate(rs.getDate("data"));
                // Parts are joined with spaces; a payment with no linked account or bank prints
                // null for those parts.
                conta_bancaria  = rs.getString("id_conta")+" - "+rs.getString("banco")+" "+rs.getString("nome_conta")+" "+rs.getString("num_conta");
                documento       = rs.getString("documento");
                // When labels repeat, JDBC returns the first matching column (E.VALOR), so
                // L.VALOR is read by its position. Reordering the select list changes the
                // value printed.
                valor_pagto     = rs.getString(11);
                retencao        = rs.getString("VL_RETENCAO");
                valor_liquido   = rs.getString("VL_LIQUIDO");
                historico       = rs.getString("HISTORICO");
                // The label NOME matches only the unaliased F.NOME, because the other name columns
                // carry aliases, so this is the supplier name.
                fornecedor      = rs.getString("NOME");
                // The "Despesa" line shows the extra ficha's name, not the expense ficha's name.
                despesa         = rs.getString("nome_ficha");
            }
            rs.close();
        }
        catch (Exception ex) {
            // Same message as the header query. Fields read before the failure keep their values,
            // and the rest stay empty.
            Util.mensagemErro("Erro ao imprimir Empenho em texto");
            ex.printStackTrace();
        }
        
        // Lines are appended in a fixed order with their labels even when the values are empty, so
        // the text layout does not vary; for empenho 15 this line reads "Despesa Nº: 15".
        valor += "\nDespesa Nº: "       +empenho;
        valor += "\nData Pagto: "       +data_pagamento;
        valor += "\nConta Bancária: "   +conta_bancaria;
        valor += "\nFonte Recurso: "    +recurso;
        valor += "\nDocumento: "        +documento;
        valor += "\nValor Pagto: "      +valor_pagto;
        valor += "\nRetenção: "         +retencao;
        valor += "\nValor Liquido: "    +valor_liquido;
        valor += "\n\n";
        valor += "\nHistorico: "        +historico;
        valor += "\n\n";
        valor += "\nFornecedor: "       +fornecedor;
        valor += "\nDespesa: "          +despesa;
        valor += "\n\n";
        
        // The empenho id is the dialog's third argument and is empty when no payment row was
        // found.
        DlgTextoSemFormatacao dlg = new DlgTextoSemFormatacao(acesso, valor, empenho);
        dlg.setVisible(true);
    }//GEN-LAST:event_labImprimir2MouseClicked

    private void labImprimir1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimir1MouseClicked
        // The last argument picks the grouping: 1 here for resource, 0 in the fornecedor handler.
        // The payment types are passed as a quoted, comma-separated list, while the annulment type
        // is a single code.
        imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA - POR RECURSO", "'EME', 'SEE'", "EEA", 1); // Por Recurso
    }//GEN-LAST:event_labImprimir1MouseClicked

    private void labImprimir3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labImprimir3MouseClicked
        imprimirPagtoFornecedorExtra("PAGAMENTOS DE EXTRA - POR FORNECEDOR", "'EME', 'SEE'", "EEA", 0); // Por Fornecedor
    }//GEN-LAST:event_labImprimir3MouseClicked

    private void labOrdemPagamentoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labOrdemPagamentoMouseClicked
        // The dialog receives pagto's whole selection, unlike the text receipt, which uses only
        // chave[0]; 3 is passed as a fixed option.
        DlgNotaPagamento dlg = new DlgNotaPagamento(acesso, 3);
        dlg.setSelecionados(pagto.getSelecionados());
        dlg.setVisible(true);
    }//GEN-LAST:event_labOrdemPagamentoMouseClicked

    /**
     * Replaces the key array used by the next text receipt. Only the reference is stored, so later
     * changes to the caller's array are seen as well.
     */
    public void setChave(String[] chave) {
        this.chave = chave;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel9;
    private componente.EddyLinkLabel labOrdemPagamento;
    private componente.EddyLinkLabel labImprimir1;
    private componente.EddyLinkLabel labImprimir2;
    private componente.EddyLinkLabel labImprimir3;
    private componente.EddyLinkLabel lblPagtoLotes;
    // End of variables declaration//GEN-END:variables
    
    private void imprimirPagtoFornecedorExtra(String titulo, String pagto, String anula, int opcao) {
        // Each call builds a new dialog, positions it relative to this panel's parent container,
        // and shows it.
        DlgPagtoFornecedorExtra dlg = new DlgPagtoFornecedorExtra(acesso, titulo, pagto, anula, opcao);
        dlg.setLocationRelativeTo(getParent());
        dlg.setVisible(true);
    }
}
