/*
 * Reads FEBRABAN bank return files, matches each payment detail against empenhos and payment
 * orders in the database, then posts the accepted payments and resource transfers. carregarArquivo
 * adds a tblArquivo row per file and a tblPagto row per matched payment, and records problems as
 * row indexes in sets that the two cell renderers read for colour. Payments that pass every check
 * are queued in idRegempenhoBaixar and transfers in idTransferBaixar, with dates and values in
 * side maps. F7 runs efetuarBaixa and then efetuarBaixaRecurso over those queues. Limpar empties
 * tables, sets and queues together.
 */
package contabil.pagamento.febraban;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyLinkLabel;
import componente.HotkeyDialog;
import componente.Util;

import comum.Contabilizacao;
import comum.Funcao;

import contabil.Global;
import contabil.empenho.Formulario;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog whose state between loading and posting lives in the collection fields below. One
 * instance holds one batch of loaded files until Limpar empties it or the dialog is disposed.
 */
public class DlgBaixaFebraban extends HotkeyDialog {

    /**
     * Creates new form DlgBaixaFebraban
     */
    public DlgBaixaFebraban(java.awt.Window parent, Acesso acesso) {
        // Passing true makes the dialog modal, so the caller's window is blocked until this dialog
        // is disposed.
        super(parent, true);
        this.acesso = acesso;

        // Must run before the renderer setup below, whose loops read the column counts of
        // tblArquivo and tblPagto, tables that exist only once the generated code has built them.
        initComponents();

        // Colours each file row from the sets carregarArquivo fills. An account mismatch wins over
        // an invalid file type, so a file in both sets shows only the (153,153,0) colour, not red.
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (arqContaInvalida.contains(row)) {
                    comp.setBackground(new java.awt.Color(153, 153, 0));
                } else if (arqInvalido.contains(row)) {
                    comp.setBackground(Color.red);
                    comp.setForeground(Color.white);
                } else {
                    // One renderer component paints every cell, so colours left by a flagged row
                    // must be reset here. The background is kept while selected so that the
                    // table's own selection highlight shows.
                    if (!isSelected) {
                        comp.setBackground(null);
                    }
                    comp.setForeground(null);
                }
                return comp;
            }
        };
        // Installed per column rather than per class, so it replaces whatever default renderer the
        // column's declared class would otherwise pick.
        for (int i = 0; i < tblArquivo.getColumnCount(); i++) {
            tblArquivo.getColumnModel().getColumn(i).setCellRenderer(dtcr);
        }

        // This renderer is installed on every tblPagto column. Colours follow
        // precedence: account problem, already paid, no balance, value mismatch, occurrence
        // problem. A row in several sets shows only the first.
        dtcr = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                // Columns 4 and 5 hold Double amounts. They are turned into Brazilian number text
                // before the base renderer sets the label text.
                if (column >= 4 && column <= 5) { // valores
                    value = Util.parseSqlToBrFloat(value);
                }
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (problemaConta.contains(row)) {
                    comp.setBackground(new Color(153, 153, 0));
                } else if (jaPago.contains(row)) {
                    comp.setBackground(Color.blue);
                    comp.setForeground(Color.white);
                } else if (semSaldo.contains(row)) {
                    comp.setBackground(Color.red);
                    comp.setForeground(Color.white);
                } else if (inconsistenciaValor.contains(row)) {
                    comp.setBackground(Color.orange);
                } else if (probleOcorrencia.contains(row)) {
                    comp.setBackground(Color.black);
                    comp.setForeground(Color.white);
                } else {
                    if (!isSelected) {
                        comp.setBackground(null);
                    }
                    comp.setForeground(null);
                }

                // Ficha and both amounts are right-aligned. The alignment is set on every call
                // because the shared component keeps whatever value was set last.
                switch (column) {
                    case 1:
                    case 4:
                    case 5:
                        setHorizontalAlignment(SwingConstants.RIGHT);
                        break;
                    default:
                        setHorizontalAlignment(SwingConstants.LEFT);
                }
                return comp;
            }

        };
        for (int i = 0; i < tblPagto.getColumnCount(); i++) {
            tblPagto.getColumnModel().getColumn(i).setCellRenderer(dtcr);
        }
        
        setLocationRelativeTo(parent);
    }
    private Acesso acesso;

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        Group = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnLimpar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnEfetuarBaixa = new javax.swing.JButton();
        labAjuda3 = new componente.EddyLinkLabel();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblPagto = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblArquivo = new javax.swing.JTable();
        lblInserir = new EddyLinkLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Baixa de OP - FEBRABAN");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setText("BAIXA DE ORDEM DE PAGAMENTO - FEBRABAN");

        jLabel2.setText("Entre com os arquivos a baixar");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/financial_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 555, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnLimpar.setBackground(new java.awt.Color(255, 255, 255));
        btnLimpar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnLimpar.setMnemonic('C');
        btnLimpar.setText("Limpar");
        btnLimpar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLimparActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(255, 255, 255));
        btnCancelar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnEfetuarBaixa.setBackground(new java.awt.Color(255, 255, 255));
        btnEfetuarBaixa.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        btnEfetuarBaixa.setMnemonic('C');
        btnEfetuarBaixa.setText("F7 -  Efetuar baixa");
        btnEfetuarBaixa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEfetuarBaixaActionPerformed(evt);
            }
        });

        labAjuda3.setBackground(new java.awt.Color(255, 255, 255));
        labAjuda3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda3.setText("Ajuda");
        labAjuda3.setName(""); // NOI18N
        labAjuda3.setOpaque(false);
        labAjuda3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labAjuda3MouseClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnLimpar)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(310, 310, 310)
                        .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 228, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(labAjuda3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnEfetuarBaixa)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(16, 16, 16)
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(32, 32, 32))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(btnEfetuarBaixa)
                        .add(btnCancelar)
                        .add(labAjuda3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(btnLimpar))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        tblPagto.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Column order matters elsewhere: carregarArquivo adds rows in exactly this order, and the
        // renderer treats indexes 1, 4 and 5 as ficha and amounts.
        tblPagto.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Empenho", "Ficha", "Fornecedor", "Data", "Vl. emp", "Vl. pago", "Ocorrência"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Integer.class, java.lang.String.class, java.lang.String.class, java.lang.Double.class, java.lang.Double.class, java.lang.String.class
            };
            // No cell is editable; the table only reports what the loaded files produced.
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane1.setViewportView(tblPagto);
        tblPagto.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblPagto.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblPagto.getColumnModel().getColumn(2).setPreferredWidth(200);
        tblPagto.getColumnModel().getColumn(3).setPreferredWidth(120);
        tblPagto.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblPagto.getColumnModel().getColumn(5).setPreferredWidth(100);
        tblPagto.getColumnModel().getColumn(6).setPreferredWidth(100);

        tblArquivo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // One row per loaded file. carregarArquivo adds it before reading, so a file that fails to
        // parse still appears and can still be flagged.
        tblArquivo.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Arquivo"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane2.setViewportView(tblArquivo);
        tblArquivo.getColumnModel().getColumn(0).setPreferredWidth(100);

        lblInserir.setBackground(new java.awt.Color(255, 255, 255));
        lblInserir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/clip.png"))); // NOI18N
        lblInserir.setText("Inserir arquivo(s)");
        lblInserir.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblInserir.setName(""); // NOI18N
        lblInserir.setOpaque(false);
        lblInserir.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblInserirMouseClicked(evt);
            }
        });

        jPanel3.setOpaque(false);

        // Legend swatches use the renderers' colours. The single red swatch covers both an invalid
        // file in tblArquivo and a payment without balance in tblPagto.
        jLabel1.setBackground(new java.awt.Color(255, 0, 0));
        jLabel1.setOpaque(true);

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel3.setText("Arquivo inválido ou conta sem saldo");

        jLabel4.setBackground(new java.awt.Color(153, 153, 0));
        jLabel4.setOpaque(true);

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel5.setText("Problema na conta do fornecedor");

        jLabel7.setBackground(java.awt.Color.blue);
        jLabel7.setOpaque(true);

        jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel8.setText("Já foi pago");

        jLabel9.setBackground(new java.awt.Color(255, 200, 0));
        jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel9.setOpaque(true);

        jLabel10.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel10.setText("Inconsistência no valor");

        jLabel11.setBackground(new java.awt.Color(0, 0, 0));
        jLabel11.setOpaque(true);

        jLabel12.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        jLabel12.setText("Problem. (ver ocorrência)");

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel10)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel12)
                .addContainerGap(70, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jLabel4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel11, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jLabel12, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(lblInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jScrollPane1))
                    .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(lblInserir, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        eventoF5();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnEfetuarBaixaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEfetuarBaixaActionPerformed
        eventoF7();
    }//GEN-LAST:event_btnEfetuarBaixaActionPerformed

    private void lblInserirMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_lblInserirMouseClicked
        JFileChooser arquivo = new JFileChooser();
        arquivo.setMultiSelectionEnabled(true);

        // Cancelling the chooser does nothing. Files load in the order the chooser returns them,
        // each appending to the same tables and queues, so loading one file twice queues its
        // payments twice.
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
            for (File f : arquivo.getSelectedFiles()) {
                carregarArquivo(f);
            }
        }
    }//GEN-LAST:event_lblInserirMouseClicked

    private void labAjuda3MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labAjuda3MouseClicked
        Util.abrirURL("http://help.example/helpwiki/index.php/Contabilidade/Baixas de Ordens de Pagamento (FEBRABAN)");
    }//GEN-LAST:event_labAjuda3MouseClicked

    /**
     * Removing straight from the data vectors bypasses DefaultTableModel's notifications, hence
     * the explicit fireTableDataChanged calls. The sets and queues are cleared as well: they hold
     * row indexes and ids tied to the removed rows. Left in place, they would colour new rows
     * wrongly and let F7 post payments from files no longer shown.
     */
    private void btnLimparActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLimparActionPerformed
        ((DefaultTableModel) tblArquivo.getModel()).getDataVector().removeAllElements();
        ((DefaultTableModel) tblPagto.getModel()).getDataVector().removeAllElements();

        ((DefaultTableModel) tblArquivo.getModel()).fireTableDataChanged();
        ((DefaultTableModel) tblPagto.getModel()).fireTableDataChanged();

        arqInvalido.clear();
        arqContaInvalida.clear();
        problemaConta.clear();
        jaPago.clear();
        semSaldo.clear();
        inconsistenciaValor.clear();
        probleOcorrencia.clear();
        idRegempenhoBaixar.clear();
        mapIdRegIdxArq.clear();
        mapIdRegDtBr.clear();
        idTransferBaixar.clear();
        mapIdTransfDtBr.clear();
        mapIdTransfValor.clear();
    }//GEN-LAST:event_btnLimparActionPerformed

    /**
     * Day, month, year with no separators, the form of the payment date field read from segment A
     * records.
     */
    private SimpleDateFormat dt = new SimpleDateFormat("ddMMyyyy");
    private SimpleDateFormat hor = new SimpleDateFormat("hhmmss");
    /**
     * Row indexes of tblArquivo for files whose header does not carry the return-file code.
     */
    private HashSet<Integer> arqInvalido = new HashSet<Integer>();
    /**
     * Row indexes of tblArquivo for files with a detail whose order account differs from the
     * account of its batch header.
     */
    private HashSet<Integer> arqContaInvalida = new HashSet<Integer>();
    private HashSet<Integer> problemaConta = new HashSet<Integer>();
    /**
     * Row indexes of tblPagto. In one load, each row lands in at most one of jaPago, semSaldo,
     * inconsistenciaValor and probleOcorrencia, because carregarArquivo chooses among them with an
     * if-else chain.
     */
    private HashSet<Integer> jaPago = new HashSet<Integer>();
    private HashSet<Integer> semSaldo = new HashSet<Integer>();
    private HashSet<Integer> inconsistenciaValor = new HashSet<Integer>();
    private HashSet<Integer> probleOcorrencia = new HashSet<Integer>();
    /**
     * Regempenho ids that passed every load-time check, in file order. A repeated file adds
     * repeats; efetuarBaixa reads paid status again before posting each item.
     */
    private ArrayList<Integer> idRegempenhoBaixar = new ArrayList<Integer>();
    /**
     * Maps a regempenho id to the tblArquivo row of the file it came from. A later file overwrites
     * an earlier one for the same id.
     */
    private HashMap<Integer, Integer> mapIdRegIdxArq = new HashMap<Integer, Integer>();
    /**
     * Maps a regempenho id to its payment date as Brazilian text. efetuarBaixa uses it both for
     * the caixa check and as the payment date.
     */
    private HashMap<Integer, String> mapIdRegDtBr = new HashMap<Integer, String>();
    /**
     * Transfer ids from segment A records whose kind digit is 1. They get no load-time checks;
     * efetuarBaixaRecurso validates them when posting.
     */
    private ArrayList<Integer> idTransferBaixar = new ArrayList<Integer>();
    private HashMap<Integer, String> mapIdTransfDtBr = new HashMap<Integer, String>();
    /**
     * Maps a transfer id to the amount read from the file, which becomes the value of the inserted
     * bank transfer.
     */
    private HashMap<Integer, Double> mapIdTransfValor = new HashMap<Integer, Double>();

    /**
     * Closes without posting; whatever was loaded but not posted is dropped with the dialog.
     */
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF7() {
        // Short-circuit: efetuarBaixaRecurso runs only when efetuarBaixa returns true, and the
        // dialog closes only when both do. efetuarBaixa still returns true after skipping empenhos
        // with alerts. On false, the dialog stays open with its queues intact, so a second F7
        // walks every queued id again.
        if (efetuarBaixa() && efetuarBaixaRecurso()) {
            Util.mensagemInformacao("Baixa efetuada por sucesso!");
            fechar();
        }
    }

    /**
     * Parses one return file line by line on a fresh transaction connection used for lookups,
     * filling the tables, problem sets and queues. Any exception ends the reading of this file
     * with an error message. Rows, flags and queue entries added before the exception remain.
     */
    private void carregarArquivo(File f) {
        DefaultTableModel mdlArq = (DefaultTableModel) tblArquivo.getModel();
        DefaultTableModel mdlPag = (DefaultTableModel) tblPagto.getModel();

        // Added before reading so idxArq is a valid row index for the flags, even when parsing
        // fails on the first line.
        mdlArq.addRow(new Object[]{f.getName()});
        int idxArq = mdlArq.getRowCount() - 1;

        try {
            BufferedReader fr = new BufferedReader(new FileReader(f));
            Connection c = acesso.novaTransacao();
            try {
                int rowNum = 0;
                // Account of the current batch. A batch header with operation C sets it, and it is
                // kept for every following detail until the next such header. It stays null until
                // such a header is seen.
                Integer id_conta = null;
                String linha;
                while ((linha = fr.readLine()) != null) {
                    // Record type is the single character at index 7. A non-digit, or a line
                    // shorter than eight characters such as a trailing blank line, throws and ends
                    // this file through the outer catch. Types other than 0, 1 and 3 are left
                    // unhandled by the switch.
                    int tipoRegistro = Integer.parseInt(linha.substring(7, 8));
                    switch (tipoRegistro) {
                        case 0:
                            // File header: the character at index 142 must be '2'. Any other value
                            // only flags the file row, and the remaining lines are still read and
                            // processed.
                            String tipoArquivo = linha.substring(142, 143);
                            if (!tipoArquivo.equals("2")) {
                                arqInvalido.add(idxArq);
                            }
                            break;

                        case 1:
                            String tipoOperacao = linha.substring(8, 9);
                            // Batch header: only operation C resolves the account. Other batches
                            // leave id_conta as it was.
                            if (tipoOperacao.equals("C")) {
                                // Fixed positions: a 5-digit agency plus its check character, and
                                // a 12-digit account plus its check character. Both are compared
                                // as integers, so leading zeros on either side do not matter; for
                                // example, agency text 00123 matches a stored AGENCIA of 123.
                                String agenciaEmp = linha.substring(52, 57);
                                String dvAgenciaEmp = linha.substring(57, 58);
                                String ccEmp = linha.substring(58, 70);
                                String dvCcEmp = linha.substring(70, 71);

                                String sql = "";
                                // A numeric account check character is compared as an integer. A
                                // non-numeric one is compared as trimmed, quoted text instead,
                                // since it cannot be passed as a number.
                                if (Util.isInteger(dvCcEmp.trim())) {
                                    sql = "select ID_CONTA"
                                            + " from CONTABIL_CONTA"
                                            + " where cast(trim(AGENCIA) as INTEGER) = " + Util.parseSqlInt(agenciaEmp)
                                            + " and coalesce(cast(trim(DIGITO_AGENCIA) as INTEGER), 0) = " + Util.parseSqlInt(dvAgenciaEmp.trim())
                                            + " and cast(trim(NUMERO) as INTEGER) = " + Util.parseSqlInt(ccEmp)
                                            + " and coalesce(cast(trim(DIGITO_CONTA) as INTEGER), 0) = " + Util.parseSqlInt(dvCcEmp.trim());
                                } else {
                                    sql = "select ID_CONTA"
                                            + " from CONTABIL_CONTA"
                                            + " where cast(trim(AGENCIA) as INTEGER) = " + Util.parseSqlInt(agenciaEmp)
                                            + " and coalesce(cast(trim(DIGITO_AGENCIA) as INTEGER), 0) = " + Util.parseSqlInt(dvAgenciaEmp.trim())
                                            + " and cast(trim(NUMERO) as INTEGER) = " + Util.parseSqlInt(ccEmp)
                                            + " and coalesce(trim(DIGITO_CONTA), 0) = " + Util.quotarStr(dvCcEmp.trim());
                                }

                                id_conta = acesso.getPrimeiroValorInt(c, sql);
                            }
                            break;

                        case 3:
                            // Detail record, with the segment code at index 13. idxPagto is read
                            // before any addRow, so it equals the index the new tblPagto row will
                            // get, which is the key the problem sets use.
                            String codSegmento = linha.substring(13, 14);
                            int idxPagto = mdlPag.getRowCount();
                            if (codSegmento.equals("A")) {
                                // The 20-character 'seu número' field carries the routing. Its
                                // character at index 6 selects the kind, and the characters from
                                // index 7 on hold the id.
                                String seuNumero = linha.substring(73, 93);
                                Date dtPagto = dt.parse(linha.substring(154, 162));
                                // Amount: 15 digits with two implied decimals. For example,
                                // 000000000012345 gives 123.45.
                                double vlRetorno = Double.parseDouble(linha.substring(162, 177)) / 100f;

                                // Kind 1 is a resource transfer, queued with no database check and
                                // no table row. Kind 0 is an empenho payment, checked below. Any
                                // other digit skips the record.
                                int tipoTransf = Integer.parseInt(seuNumero.substring(6, 7));
                                if (tipoTransf == 1) {
                                    int id_transfere = Integer.parseInt(seuNumero.substring(7));
                                    idTransferBaixar.add(id_transfere);
                                    mapIdTransfDtBr.put(id_transfere, Util.parseSqlToBrDate(dtPagto));
                                    mapIdTransfValor.put(id_transfere, vlRetorno);
                                    continue;
                                } else if (tipoTransf != 0) {
                                    continue;
                                }

                                // The 13 remaining characters are parsed as an int. A value beyond
                                // the int range throws and ends the reading of this file.
                                int id_regempenho = Integer.parseInt(seuNumero.substring(7));
                                // 10-character occurrence field, shown in the table and tested for
                                // its code below.
                                String ocorrencia = linha.substring(230, 240);

                                // Fetches the empenho with its supplier and, through left joins,
                                // its order item and payment order. Only the first row is read, so
                                // an empenho with several order items is checked against just one
                                // of them.
                                String sql = "select E.ID_EMPENHO || (case when E.NUMERO = 0 then '' else '-' || E.NUMERO end) || '/' || E.ID_EXERCICIO as EMP, E.ID_FICHA, F.NOME as FORNECEDOR,\n"
                                        + "I.VALOR,\n"
                                        + "F.FEBRABAN as FAV_COD_BANCO, F.BANCO_AGENCIA as FAV_AGENCIA_COM_DV,\n"
                                        + "    F.BANCO_CONTA as FAV_CC_COM_DV, OP.ID_CONTA\n"
                                        + "from CONTABIL_EMPENHO E\n"
                                        + "inner join FORNECEDOR F on F.ID_FORNECEDOR = E.ID_FORNECEDOR and F.ID_ORGAO = E.ID_ORGAO\n"
                                        + "left join CONTABIL_ORDEM_ITEM I on I.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                                        + "left join CONTABIL_ORDEM_PAGTO OP on OP.ID_ORDEM = I.ID_ORDEM\n"
                                        + "     and OP.ID_EXERCICIO = I.ID_EXERCICIO and OP.ID_ORGAO = I.ID_ORGAO\n"
                                        + "where E.ID_REGEMPENHO = " + id_regempenho;
                                ResultSet rs = c.createStatement().executeQuery(sql);
                                if (rs.next()) {
                                    // A null ID_CONTA, when the empenho has no order item or
                                    // order, reads as 0 under JDBC getInt rules.
                                    int id_conta_op = rs.getInt("ID_CONTA");

                                    // A mismatch flags the file, not the payment: no tblPagto row
                                    // is added and nothing is queued. Firing the row update
                                    // repaints the file row at once in its new colour.
                                    if (id_conta != id_conta_op) {
                                        arqContaInvalida.add(idxArq);
                                        mdlArq.fireTableRowsUpdated(idxArq, idxArq);
                                        continue;
                                    }

                                    // Values follow the tblPagto column order, with the order
                                    // value from the database and the returned value from the file
                                    // side by side.
                                    mdlPag.addRow(new Object[]{
                                        rs.getString("EMP"),
                                        rs.getInt("ID_FICHA"),
                                        rs.getString("FORNECEDOR"),
                                        Util.parseSqlToBrDate(dtPagto),
                                        rs.getDouble("VALOR"),
                                        vlRetorno,
                                        ocorrencia.trim()
                                    });

                                    // Checks run in order and stop at the first hit: balance, then
                                    // equality of values truncated to two decimals, then earlier
                                    // payments, then the occurrence code. Example: order 100.00
                                    // with 99.99 returned and enough balance lands in
                                    // inconsistenciaValor. Both values at 100.00, no earlier
                                    // payment and an occurrence containing 00 gets queued.
                                    double vlOP = rs.getDouble("VALOR");
                                    if (getVlContaDisponivel(id_conta_op) < Util.truncarValor(vlRetorno, 2)) {
                                        semSaldo.add(idxPagto);
                                    } else if (Util.truncarValor(vlOP, 2) != Util.truncarValor(vlRetorno, 2)) {
                                        inconsistenciaValor.add(idxPagto);
                                    } else {
                                        sql = "select sum(VL_LIQUIDO) from CONTABIL_PAGAMENTO where ID_REGEMPENHO = " + id_regempenho;
                                        double vlPago = acesso.getPrimeiroValorDbl(c, sql);

                                        // Any non-zero sum of earlier net payments marks the row
                                        // as already paid, whatever the amount.
                                        if (vlPago != 0) {
                                            jaPago.add(idxPagto);
                                        } else if (ocorrencia.indexOf("BD") != -1 || ocorrencia.indexOf("00") != -1) {
                                            idRegempenhoBaixar.add(id_regempenho);
                                            mapIdRegIdxArq.put(id_regempenho, idxArq);
                                            mapIdRegDtBr.put(id_regempenho, Util.parseSqlToBrDate(dtPagto));
                                        } else {
                                            probleOcorrencia.add(idxPagto);
                                        }
                                    }
                                }
                            }
                            break;

                    }
                    rowNum++;
                }
            } finally {
                // Runs whether reading ends normally or by exception. The connection is used only
                // for this method's lookups.
                fr.close();
                c.close();
            }
        } catch (Exception ex) {
            // Reports the failing file by name. The catch keeps the exception inside this call, so
            // the chooser loop still loads the remaining selected files.
            Util.erro("Falha ao carregar arquivo: " + f.getName(), ex);
        }
    }
    
    /**
     * Total liquidated for the empenho, passed to Brazilian number text and back, the same
     * rounding step that getVlContaDisponivel applies.
     */
    private double getVlLiquidado(int id_regempenho) {        
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LIQUIDACAO WHERE ID_REGEMPENHO = " + id_regempenho;
        double vl_liq = Util.extrairDouble(acesso.getVector(sql).get(0)[0]);        
        String trunc = Util.parseSqlToBrFloat(vl_liq);
        vl_liq = Util.parseBrStrToDouble(trunc);        
        return vl_liq;
    }
    /**
     * With parcelled payments enabled and an órgão in SP, an empenho counts as paid only once
     * payments reach the liquidated total. For example, 500 liquidated and 200 paid leaves 300, so
     * it is not paid. Elsewhere, any positive payment sum counts as paid. efetuarBaixa skips the
     * insert when this returns true.
     */
    private boolean isPago(int id_regempenho) {        
        String sql = "SELECT SUM(VALOR) FROM CONTABIL_PAGAMENTO WHERE ID_REGEMPENHO = " + id_regempenho;
        Vector v = acesso.getVector(sql);        
        double vl_pago = Util.extrairDouble(((Object[]) v.get(0))[0]);
        boolean out;
        if (Global.parcelarPagto && Global.Orgao.uf.equals("SP")) {
            double vl_processado = getVlLiquidado(id_regempenho);
            out = ( (vl_processado - vl_pago) <= 0.00d);
        } else {            
            out = Util.extrairDouble(((Object[]) v.get(0))[0]) > 0.00d;
        }
        return out;                
    }
    /**
     * Posts each queued empenho. For every order item of it in the current exercício and órgão, it
     * inserts a CONTABIL_PAGAMENTO row, writes the accounting entry, updates any advance and marks
     * the order BAIXADO. Nothing here rolls back work done for earlier ids when a later one stops
     * the loop. Returns false only on a missing caixa or an escaping exception.
     */
    private boolean efetuarBaixa() {
        try {

            for (int id_regempenho : idRegempenhoBaixar) {

                String grid_sql = "SELECT E.TIPO_DESPESA, E.ID_EXERCICIO, E.ID_EMPENHO, E.NUMERO, F.NOME,\n"
                        + "IO.VL_RETENCAO, IO.VALOR, IO.ID_REGEMPENHO, IO.ID_EXERCICIO, IO.ID_ORGAO, IO.ID_ORDEM, IO.ID_RECURSO, O.ID_CONTA\n"
                        + "FROM CONTABIL_ORDEM_ITEM IO\n"
                        + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = IO.ID_REGEMPENHO\n"
                        + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                        + "INNER JOIN CONTABIL_ORDEM_PAGTO O on O.ID_ORDEM = IO.ID_ORDEM and O.ID_EXERCICIO = IO.ID_EXERCICIO\n"
                        + "     and O.ID_ORGAO = IO.ID_ORGAO\n"
                        + "WHERE IO.ID_EXERCICIO = " + Global.exercicio + " AND IO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

                String sql = grid_sql + " AND IO.ID_REGEMPENHO = " + Integer.toString(id_regempenho) + "\n"
                        + "ORDER BY IO.ID_REGEMPENHO";

                // A missing caixa for one payment date stops the whole run at that id, so later
                // ids and all transfers wait for the next F7.
                String data_cx = mapIdRegDtBr.get(id_regempenho);
                if (!existeCaixa(data_cx)) {
                    Util.mensagemAlerta("Não exite caixa aberto nesta data (" + data_cx + ")!");
                    return false;
                }

                EddyDataSource.Query qry = acesso.newQuery(sql);
                // One iteration per order item of this empenho, so an empenho spread over several
                // order items goes through the checks once per item.
                while (qry.next()) {
                    String id_recurso = qry.getString("ID_RECURSO");
                    int id_ordem = qry.getInt("ID_ORDEM");
                    EddyDataSource.Query qry_emp;
                    String data = mapIdRegDtBr.get(id_regempenho);

                    // Expense types EMO, SEO, EMR and SER also load ficha and application data.
                    // Other types load only empenho number, supplier, ficha and extra ficha. Only
                    // the first row of qry_emp is read.
                    if (qry.getString("TIPO_DESPESA").equals("EMO") || qry.getString("TIPO_DESPESA").equals("SEO") || qry.getString("TIPO_DESPESA").equals("EMR") || qry.getString("TIPO_DESPESA").equals("SER")) {
                        sql = "SELECT E.ID_EMPENHO, F.NOME, E.ID_FICHA, E.ID_EXTRA, FH.ID_APLICACAO, E.ADIANTAMENTO "
                                + "FROM CONTABIL_EMPENHO E "
                                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO "
                                + "INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = E.ID_FICHA AND FH.ID_ORGAO = E.ID_ORGAO AND FH.ID_EXERCICIO = E.ID_EXERCICIO "
                                + "WHERE ID_REGEMPENHO = " + qry.getString("ID_REGEMPENHO");
                        qry_emp = acesso.newQuery(sql);
                        qry_emp.next();
                    } else {
                        sql = "SELECT E.ID_EMPENHO, F.NOME, E.ID_FICHA, E.ID_EXTRA FROM CONTABIL_EMPENHO E INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO WHERE ID_REGEMPENHO = " + qry.getString("ID_REGEMPENHO");
                        qry_emp = acesso.newQuery(sql);
                        qry_emp.next();
                    }

                    // Paid status and balance are read again at posting time instead of relying on
                    // the load-time checks, which may be stale by now. A hit skips this item with
                    // an alert.
                    sql = "select sum(P.VALOR) from CONTABIL_PAGAMENTO P where P.ID_REGEMPENHO = " + id_regempenho;
                    double vl_pago = acesso.getPrimeiroValorDbl(acesso.getConexao(), sql);
                    if (vl_pago != 0) {
                        Util.mensagemAlerta("O empenho " + qry.getString("ID_EMPENHO") + " já foi pago!");
                        continue;
                    }

                    int id_conta = qry.getInt("ID_CONTA");
                    // Compared against the item's stored value, whereas loading compared the file
                    // value truncated to two decimals.
                    if (getVlContaDisponivel(id_conta) < qry.getDouble("VALOR")) {
                        Util.mensagemAlerta("Não há saldo na conta para efetuar o pagamento do empenho " + qry.getString("ID_EMPENHO"));
                        continue;
                    }

                    // A payment id is drawn from GEN_PAGAMENTO before isPago decides whether the
                    // insert happens. The same id keys the accounting entry.
                    int id_pagto = Acesso.generator(acesso.getConexao(), "GEN_PAGAMENTO");

                    // Retention is the item's VL_RETENCAO minus its VALOR. The insert then stores
                    // VL_RETENCAO as the gross VALOR and VALOR as VL_LIQUIDO. Example: 1000.00 and
                    // 900.00 give 1000.00 gross, 900.00 net and 100.00 retention.
                    double vl_retencao = qry.getDouble("VL_RETENCAO") - qry.getDouble("VALOR");

                    if (!isPago(qry.getInt("ID_REGEMPENHO"))) {
                        // The Brazilian date text is converted for SQL. The document is 'OP '
                        // followed by the order number formatted with the pattern 000, and the
                        // history names the empenho and the supplier.
                        sql = "INSERT INTO CONTABIL_PAGAMENTO (ID_PAGTO, ANULACAO, ID_REGEMPENHO, ID_EXERCICIO,\n"
                                + " ID_ORGAO, DATA, ID_CONTA, DOCUMENTO, HISTORICO, VALOR, VL_LIQUIDO, VL_RETENCAO,\n"
                                + " ID_RECURSO, COMP_CADASTRO)\n"
                                + " VALUES (" + id_pagto + ", 'N', " + qry.getString("ID_REGEMPENHO") + ", " + Global.exercicio + ", "
                                + Util.quotarStr(qry.getString("ID_ORGAO")) + ", "
                                + Util.quotarStr(Util.brToJavaDate(data)) + ", "
                                + id_conta + ", "
                                + Util.quotarStr("OP " + Util.formatar("000", id_ordem)) + ", "
                                + Util.quotarStr("PAGTO EMP." + qry_emp.getString("ID_EMPENHO") + " " + qry_emp.getString("NOME")) + ", "
                                + qry.getDouble("VL_RETENCAO") + ", " + qry.getDouble("VALOR") + ", "
                                + vl_retencao + ", "
                                + Util.quotarStr(id_recurso) + ", "
                                + Global.Competencia.getValue()
                                + ")";
                        // A failed insert is reported and the loop moves on without the
                        // accounting entry or the order update below.
                        if (!acesso.executarSQLDireto(sql)) {
                            Util.erro("Falha ao efetuar baixa do empenho No. " + qry_emp.getString("ID_EMPENHO"), acesso.getUltimaMensagem());
                            continue;
                        }

                        try {
                            // The entry reuses the payment's id, date, document and history text,
                            // and its regempenho is the queued id.
                            Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
                            lancto.data = data;
                            lancto.id_exercicio = Global.exercicio;
                            lancto.id_lancto = id_pagto;
                            lancto.id_orgao = Global.Orgao.id;
                            lancto.id_regempenho = id_regempenho;

                            // Budget expense types (EMO/SEO) post as PGO. Remaining-balance types
                            // (EMR/SER) post as PGR. Extra-budget types (EME/SEE) post as PGE,
                            // with the ficha taken from ID_EXTRA and that extra ficha's plan
                            // account. Any other type leaves the event fields unset.
                            if (qry.getString("TIPO_DESPESA").equals("EMO") || qry.getString("TIPO_DESPESA").equals("SEO")) {
                                lancto.tipo_evento = "PGO";
                                lancto.evento = "PGO";
                                lancto.id_ficha = qry_emp.getInt("ID_FICHA");
                                lancto.id_regplano = getId_regplano(qry.getInt("ID_REGEMPENHO"));

                            } else if (qry.getString("TIPO_DESPESA").equals("EMR") || qry.getString("TIPO_DESPESA").equals("SER")) {
                                lancto.tipo_evento = "PGR";
                                lancto.evento = "PGR";
                                lancto.id_ficha = qry_emp.getInt("ID_FICHA");
                                lancto.id_regplano = getId_regplano(qry.getInt("ID_REGEMPENHO"));

                            } else if (qry.getString("TIPO_DESPESA").equals("EME") || qry.getString("TIPO_DESPESA").equals("SEE")) {
                                lancto.tipo_evento = "PGE";
                                lancto.evento = "PGE";
                                lancto.id_ficha = qry_emp.getInt("ID_EXTRA");
                                lancto.id_regplano = getId_regplano("SELECT ID_REGPLANO FROM CONTABIL_FICHA_EXTRA WHERE TIPO_FICHA = 'E' AND ID_EXTRA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?",
                                        lancto.id_ficha, Global.Orgao.id, Global.exercicio);
                            }
                            // The entry amount is the item's gross VL_RETENCAO, with the computed
                            // retention passed alongside, matching the inserted row's VALOR.
                            lancto.valor = qry.getDouble("VL_RETENCAO");
                            lancto.documento = "OP " + Util.formatar("000", id_ordem);
                            lancto.historico = "PAGTO EMP." + qry_emp.getString("ID_EMPENHO") + " " + qry_emp.getString("NOME");
                            lancto.historico_banco = "PAGTO EMP." + qry_emp.getString("ID_EMPENHO") + " " + qry_emp.getString("NOME");
                            lancto.id_conta = id_conta;
                            lancto.vl_retencao = vl_retencao;
                            Contabilizacao.escriturarPagto_inserir(acesso, lancto);                                                        
                            
                            // Runs only after the entry is written. An exception before this point
                            // skips the advance update but not the order update below.
                            atualizarAdiantamento(qry.getInt("ID_REGEMPENHO"), data, id_conta);
                            
                        } catch (Exception e) {
                            // Accounting failures are only reported. The payment row stays
                            // inserted, and the order is still marked BAIXADO below.
                            e.printStackTrace();
                            Util.erro("Falha ao gerar movimento bancário automático! Remova o lançamento e tente novamente.", e.getMessage());
                        }
                    }
                    // Reached for every item not skipped above, including items that isPago
                    // already counted as paid. Only ID_ORDEM is in the WHERE clause.
                    sql = "UPDATE CONTABIL_ORDEM_PAGTO SET BAIXADO = 'S' WHERE ID_ORDEM = " + id_ordem;
                    if (!acesso.executarSQLDireto(sql)) {
                        Util.erro("Falha ao atualizar ordem de pagamento como baixada ", acesso.getUltimaMensagem());
                    }
                }
            }
            return true;
        } catch (Exception ex) {
            Util.erro("Falha ao efetuar baixa.", ex);
            return false;
        }
    }

    /**
     * Available balance: the first value Funcao.getVlConta returns minus the second, for the
     * current órgão and exercício. It is converted to Brazilian number text and back so it
     * compares at that text's precision.
     */
    private double getVlContaDisponivel(int id_conta) {
        double vl[] = Funcao.getVlConta(acesso, id_conta, Global.Orgao.id, Global.exercicio, false);
        double vl_conta = vl[0] - vl[1];
        String trunc = Util.parseSqlToBrFloat(vl_conta);
        vl_conta = Util.parseBrStrToDouble(trunc);

        return vl_conta;
    }
    
    /**
     * Atualiza adiantamento, caso haja, do empenho cuja a baixa for efetuada.
     * @param id_regempenho
     * @param data
     * @param id_conta 
     */
    private void atualizarAdiantamento(int id_regempenho, String data, int id_conta){
        // Only the first advance found for the empenho in this órgão and exercício is updated;
        // with none found, nothing happens.
        String sql = "select A.ID_ADIANTAMENTO, A.ID_ORGAO, A.ID_REGEMPENHO FROM CONTABIL_ADIANTAMENTO A\n" 
                    + " WHERE A.ID_REGEMPENHO = "+ id_regempenho +" AND A.ID_ORGAO="+ Util.quotarStr(Global.Orgao.id) 
                + "\n AND A.ID_EXERCICIO="+ Global.exercicio;
        Vector v = acesso.getMatrizPura(sql);
        if (v.size()>0){            
            // The due date is the payment date plus 30 days, and the final date is 30 days after
            // that. For example, a payment on day 10 of a 31-day month gives a due date on day 9
            // of the next month.
            Date dtVcto = somarData(Util.parseBrStrToDate(data) , 30);
            Date dtFinal = somarData(dtVcto , 30);
            Object l[] = (Object[]) v.get(0);
            
            // Account and agency are stored as number and check digit joined by '-', and the
            // bank's FEBRABAN code is copied from CONTABIL_BANCO through the account.
            sql = "UPDATE CONTABIL_ADIANTAMENTO SET DT_LIBERACAO="+ Util.parseSqlDate(data)
                + ", CONTA_NUMERO=(SELECT NUMERO || '-' || DIGITO_CONTA FROM CONTABIL_CONTA WHERE ID_CONTA="+id_conta+" AND ID_ORGAO="
                    + Util.quotarStr(Global.Orgao.id) +")"
                + ", AGENCIA=(SELECT AGENCIA || '-' || DIGITO_AGENCIA FROM CONTABIL_CONTA WHERE ID_CONTA="+id_conta+" AND ID_ORGAO="
                    + Util.quotarStr(Global.Orgao.id) +")"  
                + ", DT_VENCIMENTO="+ Util.parseSqlDate(dtVcto)
                + ", DT_FINAL="+ Util.parseSqlDate(dtFinal)
                + ", FEBRABAN=(SELECT CB.FEBRABAN FROM CONTABIL_BANCO CB INNER JOIN CONTABIL_CONTA CC ON CC.ID_BANCO=CB.ID_BANCO WHERE CC.ID_CONTA="+id_conta+" AND CC.ID_ORGAO="+ Util.quotarStr(Global.Orgao.id) +")"
                + " WHERE ID_ADIANTAMENTO = "+ l[0] +" AND ID_ORGAO = "+ Util.quotarStr(l[1])+" AND ID_EXERCICIO = " + Global.exercicio;
            // A failure is only reported; the payment and its accounting entry remain.
            if (!acesso.executarSQL(sql)) {
                Util.erro("Falha ao salvar dados no adiantamento", "Falha");
            }
        }
    }
    
    /**
     * Posts each queued transfer not yet BAIXADO in the current órgão: inserts a
     * CONTABIL_TRANSF_BANCARIA row, marks the recurso BAIXADO and writes its accounting entry. Ids
     * not found, or already BAIXADO, are skipped silently. A missing caixa or a date outside the
     * exercício skips that transfer with an alert. Returns false only on an exception.
     */
    private boolean efetuarBaixaRecurso() {
        try {

            for (int id_transfere : idTransferBaixar) {
                String data = mapIdTransfDtBr.get(id_transfere);

                String sql = "select T.ID_ORIGEM, T.ID_CONTA_ORIGEM, T.ID_DESTINO, T.ID_CONTA_DESTINO, T.ID_ORDEM, T.ID_TRANSFERE\n"
                        + "from CONTABIL_TRANSF_RECURSO T\n"
                        + "where T.BAIXADO <> 'S' and T.ID_TRANSFERE = " + id_transfere + "\n"
                        + "and T.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " ORDER BY T.ID_TRANSFERE";
                EddyDataSource.Query qry = acesso.newQuery(sql);

                if (qry.next()) {
                    // The new bank transfer key is taken before the date checks below, whether or
                    // not the insert happens.
                    int chave = acesso.gerarChave("CONTABIL_TRANSF_BANCARIA", "ID_TRANSFERE", "");
                    // The amount comes from the return file, not from the CONTABIL_TRANSF_RECURSO
                    // row.
                    Double valor = mapIdTransfValor.get(id_transfere);

                    if (!existeCaixa(data)) {
                        Util.mensagemAlerta("Não exite caixa aberto na data " + Util.parseSqlToBrDate(data) + ", para a transferência de recursos " + Util.Texto.strZero(id_transfere, 5));
                        continue;
                    }

                    // The year of the file's payment date must equal the current exercício.
                    if (Util.getAno(Util.extrairDate(data)) != Global.exercicio) {
                        Util.mensagemAlerta("Transferência de recursos " + Util.Texto.strZero(id_transfere, 5) + " não é do execício corrente!");
                        continue;
                    }


                    // Origin, destination and their accounts come from the recurso row. Type 1 and
                    // the TRANSF.AUTOMATICA document are fixed, and the history names the
                    // recurso's order.
                    sql = "INSERT INTO CONTABIL_TRANSF_BANCARIA (ID_TRANSFERE, DATA, ID_EXERCICIO, ID_ORGAO,\n"
                            + " ID_ORIGEM, ID_CONTA_ORIGEM, ID_DESTINO, ID_CONTA_DESTINO, ID_TIPO, DOCUMENTO, HISTORICO,\n"
                            + " VALOR, COMP_CADASTRO, DUODECIMO, TRANSF_RECURSO)\n"
                            + " VALUES (" + chave + ", "
                            + Util.quotarStr(Util.brToJavaDate(data)) + ", "
                            + Global.exercicio + ", "
                            + Util.quotarStr(Global.Orgao.id) + ", "
                            + Util.quotarStr(qry.getString("ID_ORIGEM")) + ", "
                            + Util.quotarStr(qry.getString("ID_CONTA_ORIGEM")) + ", "
                            + Util.quotarStr(qry.getString("ID_DESTINO")) + ", "
                            + Util.quotarStr(qry.getString("ID_CONTA_DESTINO")) + ", "
                            + "1, 'TRANSF.AUTOMATICA', 'TRANF. RECURSOS (ARQUIVO BANCO) ORDEM PAGTO " + qry.getString("ID_ORDEM") + "', "
                            + valor + "," + Global.Competencia.getValue() + ", "
                            + "'OUTRAS', 'S')";
                    // A failed insert is reported, and the transfer is neither marked BAIXADO nor
                    // posted.
                    if (!acesso.executarSQLDireto(sql)) {
                        Util.erro("Falha ao efetuar baixa do transferencia No. " + qry.getString("ID_TRANSFERE"), acesso.getUltimaMensagem());
                        continue;
                    }

                    sql = "UPDATE CONTABIL_TRANSF_RECURSO SET BAIXADO = 'S' WHERE ID_TRANSFERE = " + id_transfere;
                    // A failed BAIXADO update is reported, yet the accounting entry below is still
                    // written.
                    if (!acesso.executarSQLDireto(sql)) {
                        Util.erro("Falha ao atualizar transferencia como baixada ", acesso.getUltimaMensagem());
                    }

                    // The bank transfer key doubles as the accounting entry's id, and the date is
                    // the file's payment date.
                    aposInserir(qry.getInt("ID_CONTA_ORIGEM"), qry.getInt("ID_CONTA_DESTINO"), valor, chave, data);
                }
            }
            return true;
        } catch (Exception ex) {
            Util.erro("Falha ao efetuar baixa.", ex);
            return false;
        }
    }

    /**
     * Writes the accounting entry for a bank transfer within the same órgão. Failures are reported
     * and do not stop the caller.
     */
    private void aposInserir(int id_conta_origem, int id_conta_destino, double valor, int id_lancto, String data) {

        Contabilizacao.LanctoEscriturar lancto = new Contabilizacao.LanctoEscriturar();
        lancto.id_conta_origem = id_conta_origem;
        lancto.id_conta_destino = id_conta_destino;
        lancto.data = data;
        lancto.historico = "TRANSF.AUTOMATICA - Banco origem: " + id_conta_origem + " Banco destino: " + id_conta_destino;
        lancto.tipo_evento = "TRB";
        lancto.evento = "1";
        lancto.valor = valor;
        lancto.id_origem = Global.Orgao.id;
        lancto.id_destino = Global.Orgao.id;
        // The plan accounts of the two bank accounts in this exercício.
        String sqlPlano = "SELECT ID_REGPLANO FROM CONTABIL_CONTA_PLANO WHERE ID_CONTA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?";
        lancto.id_plano_destino = getId_regplano(sqlPlano, lancto.id_conta_destino, Global.Orgao.id, Global.exercicio);
        lancto.id_plano_origem = getId_regplano(sqlPlano, lancto.id_conta_origem, Global.Orgao.id, Global.exercicio);
        lancto.id_orgao = Global.Orgao.id;
        lancto.id_exercicio = Global.exercicio;
        lancto.id_lancto = id_lancto;
        lancto.documento = "TRANSF.AUTOMATICA";
        // Exceptions from the posting call are caught by the inner handler and shown as an
        // information message, and the caller continues. Exceptions from the plan lookups above
        // are not caught here; they reach efetuarBaixaRecurso's catch.
        try {
            try {
                Contabilizacao.escriturarTransferencia_inserir(acesso, lancto);
            } catch (Exception ex) {
                ex.printStackTrace();
                Util.mensagemInformacao("Nao foi possível fazer os lançamentos no movimento bancário.\n\nMotivo: " + ex.getMessage());
            }
        } catch (Contabilizacao.ContabilizacaoException e) {
            e.printStackTrace();
            Util.mensagemInformacao("Nao foi possível fazer os lançamentos no movimento bancário.\n\nMotivo: " + e.getMessage());
        }
    }

    /**
     * True when CONTABIL_CAIXA has at least one row for that date and the current órgão. The date
     * arrives as Brazilian text and is converted by Util.parseSqlDate.
     */
    private boolean existeCaixa(String data) {
        String sql = "SELECT DATA FROM CONTABIL_CAIXA \n"
                + "WHERE DATA = " + Util.parseSqlDate(data) + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        Vector matriz = acesso.getVector(sql);
        if (matriz.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Adds days through the calendar, so month and year boundaries roll over correctly, and a
     * negative quant goes back in time.
     */
    private Date somarData(Date dt, int quant) {
        GregorianCalendar dt_pagto = new GregorianCalendar();
        dt_pagto.setTime(dt);
        dt_pagto.add(GregorianCalendar.DAY_OF_MONTH, quant);
        return dt_pagto.getTime();
    }

    /**
     * ID_DESPESA of the empenho's subelemento, or the text 0 when the join finds no row. Checked
     * exceptions are rethrown unchecked.
     */
    private String getSubelemento(int id_regempenho) {
        String sql = "SELECT D.ID_DESPESA FROM CONTABIL_DESPESA D\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_SUBELEMENTO = D.ID_REGDESPESA\n"
                + "WHERE E.ID_REGEMPENHO = " + id_regempenho;

        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            String out;
            if (qry.next()) {
                out = qry.getString(1);
            } else {
                out = "0";
            }
            return out;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Plan account for the empenho's expense. Before exercício 2013 it prefixes '3' to the first 8
     * characters of the subelemento code and takes the level-6 plan row; for example, 339030010000
     * gives plan 333903001. From 2013 on, the despesa row's own ID_REGPLANO is used. Returns -1
     * when no row matches.
     */
    private int getId_regplano(int id_regempenho) {
        String id_subelemento = getSubelemento(id_regempenho);
        String sql;
        if (Global.exercicio < 2013) {
            sql = "SELECT P.ID_REGPLANO FROM CONTABIL_DESPESA D\n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_PLANO = '3' || SUBSTRING(D.ID_DESPESA FROM 1 FOR 8)\n"
                    + "WHERE P.NIVEL = 6 AND D.ID_DESPESA = " + Util.quotarStr(id_subelemento);
        } else {
            sql = "select D.ID_REGPLANO from CONTABIL_EMPENHO E\n"
                    + "\n"
                    + "inner join CONTABIL_DESPESA D on d.ID_REGDESPESA = e.ID_SUBELEMENTO\n"
                    + "\n"
                    + "where e.ID_REGEMPENHO = " + id_regempenho;
        }
        try {
            EddyDataSource.Query qry = acesso.newQuery(sql);
            int id_regplano;
            if (qry.next()) {
                id_regplano = qry.getInt(1);
            } else {
                id_regplano = -1;
            }

            return id_regplano;
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * The first value the query gives for its parameters, or -1 when it gives no row.
     */
    private int getId_regplano(String sql, Object... parametros) {
        // Exceptions are rethrown unchecked. In efetuarBaixa they land in the catch around the
        // accounting entry; from aposInserir they escape to efetuarBaixaRecurso's catch.
        try {
            Object[] linha = Formulario.primeira(acesso.getConexao(), sql, parametros);
            return linha == null ? -1 : Util.extrairInteiro(linha[0]);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup Group;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnEfetuarBaixa;
    private javax.swing.JButton btnLimpar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    public componente.EddyLinkLabel labAjuda3;
    private javax.swing.JLabel labTitulo;
    public componente.EddyLinkLabel lblInserir;
    private javax.swing.JPanel pnlCorpo;
    /**
     * One row per loaded file; its row indexes are the keys of arqInvalido and arqContaInvalida.
     */
    private javax.swing.JTable tblArquivo;
    /**
     * One row per matched empenho payment; its row indexes are the keys of the payment problem
     * sets.
     */
    private javax.swing.JTable tblPagto;
    // End of variables declaration//GEN-END:variables

    private void fechar() {
        // Disposes the dialog. The queues and flags go with the instance, so anything loaded but
        // not posted is lost.
        this.dispose();
    }
}
