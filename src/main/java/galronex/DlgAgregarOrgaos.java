/*
 * Lets a user pick several semicolon-separated files, lists each with the body name and competence
 * read from its first lines, and joins them into one CSV file in a chosen directory. Adding a file
 * goes through selecionarCaminho, which stores the month and year from the file name in mesArq and
 * anoArq. It then calls adicionarArquivo, which reads the first three lines and adds a table row
 * using mapOrgaos. Exporting runs on one background thread held in threadExportar; while that
 * field is set, further export requests are ignored. The thread's finally block clears the field,
 * re-enables the button, and either disposes the dialog or empties the table. The output keeps
 * header lines only when they open the first listed file, and copies data lines from every file in
 * table order.
 */
package galronex;

import componente.Acesso;
import componente.JDirectoryChooser;
import componente.Util;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.table.DefaultTableModel;

/**
 * Non-modal dialog whose working state is the fields below plus the table model.
 */
public class DlgAgregarOrgaos extends JDialog {

    private final Acesso acesso;
    /**
     * Set only while an export runs. exportar, interrupt and the run's finally block read or reset
     * it, and the Fechar button asks for confirmation while it is set.
     */
    private Thread threadExportar;
    /**
     * Maps five-digit body codes, held as text, to display names. preencherOrgaos fills it once in
     * the constructor; a code not present gives null in the Órgão column.
     */
    private Map<String, String> mapOrgaos = new HashMap<String, String>();
    /**
     * Written by the export thread: false at the start of each run, true only after the output is
     * closed. The finally block reads it to choose between disposing and resetting.
     */
    private boolean sucesso = false;
    /**
     * Month and year come from the name of the most recently chosen file and feed only the output
     * file name, so with several files the last pick wins. Both stay 0 if nothing was picked,
     * which gives month text "00".
     */
    private int mesArq;
    private int anoArq;

    public DlgAgregarOrgaos(Frame parent, Acesso acesso) {
        // false makes the dialog non-modal, so the parent frame stays usable while it is open.
        super(parent, false);
        this.acesso = acesso;
        this.initComponents();
        // Runs after initComponents, so it overrides the screen centring done there.
        this.setLocationRelativeTo(parent);
        // Must run before any file is added, because adicionarArquivo resolves body names from
        // mapOrgaos.
        preencherOrgaos();
    }

    /**
     * close chooses how the run ends. true disposes the dialog after a successful run; false keeps
     * it open with an emptied table for a new batch. If a run is already active the call does
     * nothing, which stops a second click on either Agregar button from starting a parallel
     * export.
     */
    private void exportar(boolean close) {

        if (threadExportar == null) {
            threadExportar = new Thread() {
                @Override
                public void start() {
                    // start is called from the button's action listener, so Agregar & Novo is
                    // disabled before the worker begins. Agregar & Fechar stays enabled and is
                    // held off only by the null check in exportar.
                    btnImportar.setEnabled(false);
                    super.start();
                }

                @Override
                public void run() {
                    try {
                        sucesso = false;

                        // An empty or nonexistent path ends the run here. The finally block still
                        // runs, and because sucesso is false the dialog stays open and the table
                        // is cleared.
                        if (txtCaminho.getText().isEmpty() || !new File(txtCaminho.getText()).exists()) {
                            Util.mensagemErro("Selecione um caminho válido para gerar o arquivo agregado!");
                            return;
                        }

                        // Counts lines across all files and is never reset between files, so 0
                        // marks only the very first line of the first file.
                        int contLinha = 0;
                        // Pads the month to two digits: 7 becomes "07", 11 stays "11".
                        String mesAtual = mesArq < 10 ? "0"+mesArq :""+mesArq;

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
                        // The name is built from the directory, a fixed prefix, the month and year
                        // of the last picked file, an underscore, a yyyyMMddHHmm timestamp and
                        // .csv. Two runs in the same minute into the same directory produce the
                        // same name, and FileWriter then replaces the earlier file.
                        String fileName = txtCaminho.getText() + "/" + "Matriz_agregada_" + mesAtual+anoArq+"_";
                        fileName += sdf.format(new Date());
                        fileName += ".csv";
                        // The writer opens before any input is read. With an empty table the loop
                        // never runs, and the result is an empty file plus the success message.
                        BufferedWriter bwW = new BufferedWriter(new FileWriter(fileName));

                        // Files are read in table row order, using the path in column 0.
                        for (int i = 0; i < jTable1.getRowCount(); i++) {
                            FileReader fileReader = null;
                            String arquivo = jTable1.getValueAt(i, 0).toString();
                            try {
                                fileReader = new FileReader(arquivo);
                                BufferedReader bufferedReader = new BufferedReader(fileReader);
                                String linha = null;
                                while ((linha = bufferedReader.readLine()) != null) {

                                    // Lines with fewer than five ';' fields count as header lines.
                                    // Trailing empty fields are kept, so "a;b;;;" counts as five.
                                    if (linha.split(";", -1).length < 5)
                                    {
                                        // Only the first line of the first file can take this
                                        // branch. It writes that header and, through the extra
                                        // read below, the line after it, whatever that line's
                                        // field count.
                                        if (contLinha == 0) {
                                            bwW.write(linha + "\n");
                                            contLinha++;
                                            //INICIO pular 2 linhas - tem um cabeçalho extra
                                            linha = bufferedReader.readLine();
                                            bwW.write(linha + "\n");
                                        } else {
                                            // For every later header line, the next line is read
                                            // and thrown away, so both the header and the line
                                            // after it are left out of the output.
                                            linha = bufferedReader.readLine();
                                        }
                                    } else {
                                        bwW.write(linha + "\n");
                                    }
                                    // Example: two files, each with a short header H, a second
                                    // line S, then data lines. File one writes H and S, with
                                    // contLinha going from 0 to 1 in the branch and to 2 here.
                                    // File two drops its H and S, and every data line of both
                                    // files is written.
                                    contLinha++;
                                }
                                // Closing the BufferedReader also closes fileReader. The finally
                                // block closes it again, which also covers the case where readLine
                                // threw.
                                bufferedReader.close();

                            } catch (FileNotFoundException ex) {
                                // All three catches rethrow unchanged. Any failure on one input
                                // file therefore ends the whole export in the outer catch, and
                                // files after it are not read.
                                throw ex;
                            } catch (IOException ex) {
                                throw ex;
                            } catch (Exception ex) {
                                throw ex;
                            } finally {
                                // Closes the reader even when reading failed. A failure to close
                                // is reported here but does not by itself stop the loop.
                                try {
                                    if (fileReader != null) {
                                        fileReader.close();
                                    }
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                    Util.mensagemErro("Ocorreu um erro ao agregar o arquivo.");
                                }
                            }
                        }
                        // The message appears before bwW.close(), and sucesso is set only after
                        // the close succeeds. sucesso is set back to false at the start of each run.
                        Util.mensagemInformacao("Arquivos agregados com sucesso!");
                        bwW.close();
                        sucesso = true;
                    } catch (Exception ex) {
                        // Every failure lands here, including a missing input file and a failed
                        // write. sucesso stays false, so the dialog is kept open.
                        ex.printStackTrace();
                        Util.mensagemErro("Ocorreu um erro ao agregar o arquivo.");
                    } finally {
                        // Runs on every exit path, including the early return for a bad directory.
                        btnImportar.setEnabled(true);
                        //Se finalizou com sucesso, deve ser fechado
                        if (sucesso && close) {
                            fechar();
                        } else {
                            // On failure, or on success with close false, the dialog is shown
                            // again and every table row is removed. The next batch starts from an
                            // empty list, while txtCaminho, mesArq and anoArq keep their values.
                            setVisible(true);
                            ((DefaultTableModel) jTable1.getModel()).setRowCount(0);
                        }
                        // Cleared last, so a new export can start only after this cleanup is done.
                        threadExportar = null;
                    }
                }

                @Override
                public void interrupt() {
                    // Besides setting the thread's interrupt flag, this clears threadExportar and
                    // re-enables the button at once, without waiting for run to finish.
                    super.interrupt();
                    threadExportar = null;
                    btnImportar.setEnabled(true);
                }

            };
            // A non-daemon thread keeps the JVM running until the export finishes, even after the
            // dialog is disposed.
            threadExportar.setDaemon(false);
            threadExportar.start();
        }
    }

    /**
     * Each call adds at most one file. It lets the user pick the file, reads the month and year
     * from its name, and appends a row only if the file exists.
     */
    private void selecionarCaminho() {
        JFileChooser dlg = new JFileChooser();
        int res = dlg.showOpenDialog(dlg);
        if (res == JFileChooser.APPROVE_OPTION) {
            String cam = dlg.getSelectedFile().getAbsoluteFile().toString();
            String mes = "";
            File arquivo = new File(cam);
            mes=arquivo.getName();
            //seta o mes atual com base no nome do arquivo
            int index=mes.indexOf("EX_");
            // The date digits sit at a fixed offset after the "EX_" marker, or after "LG_" when
            // "EX_" is absent.
            if(index==-1)
                index=mes.indexOf("LG_");
            // The month is the two characters at index+10 and index+11, and the year is the four
            // from index+12 to index+15. With the marker at position 4, these are characters 14-15
            // and 16-19. If neither marker is found, index is -1 and the month comes from
            // characters 9-10. A name too short for these offsets throws
            // StringIndexOutOfBoundsException, which is not caught here, and no row is added.
            mesArq = Util.extrairInteiro(mes.substring(index+10, index+12));
            anoArq = Util.extrairInteiro(mes.substring(index+12, index+16));
            // mesArq and anoArq are already updated at this point, even if the file turns out not
            // to exist.
            if (arquivo.exists()) {
                DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
                adicionarArquivo(cam, model);
            } else {
                Util.mensagemAlerta("Arquivo inexistente! Por favor, escolha um arquivo válido");
            }
        }
    }

    /**
     * Loads the fixed code-to-name table. Keys are five-digit strings compared exactly with the
     * third line's second field, so a code with spaces or a different width finds no name.
     */
    private void preencherOrgaos()
    {
        mapOrgaos.put("10101","Poder Executivo - Governo Federal");
        mapOrgaos.put("10102","Poder Executivo - RPPS Federal");
        mapOrgaos.put("10111","Poder Executivo - Governo Estadual");
        mapOrgaos.put("10112","Poder Executivo - RPPS Estadual");
        mapOrgaos.put("10121","Poder Executivo - Governo do Distrito Federal");
        mapOrgaos.put("10122","Poder Executivo - RPPS Distrito Federal");
        mapOrgaos.put("10131","Poder Executivo - Prefeitura Municipal");
        mapOrgaos.put("10132","Poder Executivo - RPPS Municipal");
        mapOrgaos.put("20201","Poder Legislativo - Câmara dos Deputados");
        mapOrgaos.put("20202","Poder Legislativo - Senado Federal");
        mapOrgaos.put("20203","Poder Legislativo - Tribunal de Contas da União");
        mapOrgaos.put("20211","Poder Legislativo - Assembleia Legislativa");
        mapOrgaos.put("20212","Poder Legislativo - Tribunal de Contas do Estado");
        mapOrgaos.put("20213","Poder Legislativo - Tribunal de Contas dos Municípios");
        mapOrgaos.put("20214","Poder Legislativo - Ministério Público de Contas do Estado");
        mapOrgaos.put("20215","Poder Legislativo - Ministério Público de Contas dos Municípios");
        mapOrgaos.put("20221","Poder Legislativo - Câmara Legislativa do Distrito Federal");
        mapOrgaos.put("20222","Poder Legislativo - Tribunal de Contas do Distrito Federal");
        mapOrgaos.put("20231","Poder Legislativo - Câmara Municipal");
        mapOrgaos.put("20232","Poder Legislativo - Tribunal de Contas do Município");
        mapOrgaos.put("30301","Poder Judiciário - Supremo Tribunal Federal");
        mapOrgaos.put("30302","Poder Judiciário - Conselho Nacional de Justiça");
        mapOrgaos.put("30303","Poder Judiciário - Superior Tribunal de Justiça");
        mapOrgaos.put("30304","Poder Judiciário - Superior Tribunal Militar");
        mapOrgaos.put("30305","Poder Judiciário - TJ do DF e Territórios");
        mapOrgaos.put("30310","Poder Judiciário - Conselho da Justiça Federal");
        mapOrgaos.put("30311","Poder Judiciário - TRF - 1ª Região");
        mapOrgaos.put("30312","Poder Judiciário - TRF - 2ª Região");
        mapOrgaos.put("30313","Poder Judiciário - TRF - 3ª Região");
        mapOrgaos.put("30314","Poder Judiciário - TRF - 4ª Região");
        mapOrgaos.put("30315","Poder Judiciário - TRF - 5ª Região");
        mapOrgaos.put("30330","Poder Judiciário - Superior Tribunal do Trabalho");
        mapOrgaos.put("30331","Poder Judiciário - TRT - 1ª Região");
        mapOrgaos.put("30332","Poder Judiciário - TRT - 2ª Região");
        mapOrgaos.put("30333","Poder Judiciário - TRT - 3ª Região");
        mapOrgaos.put("30334","Poder Judiciário - TRT - 4ª Região");
        mapOrgaos.put("30335","Poder Judiciário - TRT - 5ª Região");
        mapOrgaos.put("30336","Poder Judiciário - TRT - 6ª Região");
        mapOrgaos.put("30337","Poder Judiciário - TRT - 7ª Região");
        mapOrgaos.put("30338","Poder Judiciário - TRT - 8ª Região");
        mapOrgaos.put("30339","Poder Judiciário - TRT - 9ª Região");
        mapOrgaos.put("30340","Poder Judiciário - TRT - 10ª Região");
        mapOrgaos.put("30341","Poder Judiciário - TRT - 11ª Região");
        mapOrgaos.put("30342","Poder Judiciário - TRT - 12ª Região");
        mapOrgaos.put("30343","Poder Judiciário - TRT - 13ª Região");
        mapOrgaos.put("30344","Poder Judiciário - TRT - 14ª Região");
        mapOrgaos.put("30345","Poder Judiciário - TRT - 15ª Região");
        mapOrgaos.put("30346","Poder Judiciário - TRT - 16ª Região");
        mapOrgaos.put("30347","Poder Judiciário - TRT - 17ª Região");
        mapOrgaos.put("30348","Poder Judiciário - TRT - 18ª Região");
        mapOrgaos.put("30349","Poder Judiciário - TRT - 19ª Região");
        mapOrgaos.put("30350","Poder Judiciário - TRT - 20ª Região");
        mapOrgaos.put("30351","Poder Judiciário - TRT - 21ª Região");
        mapOrgaos.put("30352","Poder Judiciário - TRT - 22ª Região");
        mapOrgaos.put("30353","Poder Judiciário - TRT - 23ª Região");
        mapOrgaos.put("30354","Poder Judiciário - TRT - 24ª Região");
        mapOrgaos.put("30360","Poder Judiciário - Superior Tribunal Eleitoral");
        mapOrgaos.put("30361","Poder Judiciário - TRE - AC");
        mapOrgaos.put("30362","Poder Judiciário - TRE - AL");
        mapOrgaos.put("30363","Poder Judiciário - TRE - AM");
        mapOrgaos.put("30364","Poder Judiciário - TRE - AP");
        mapOrgaos.put("30365","Poder Judiciário - TRE - BA");
        mapOrgaos.put("30366","Poder Judiciário - TRE - CE");
        mapOrgaos.put("30367","Poder Judiciário - TRE - DF");
        mapOrgaos.put("30368","Poder Judiciário - TRE - ES");
        mapOrgaos.put("30369","Poder Judiciário - TRE - GO");
        mapOrgaos.put("30370","Poder Judiciário - TRE - MA");
        mapOrgaos.put("30371","Poder Judiciário - TRE - MG");
        mapOrgaos.put("30372","Poder Judiciário - TRE - MS");
        mapOrgaos.put("30373","Poder Judiciário - TRE - MT");
        mapOrgaos.put("30374","Poder Judiciário - TRE - PA");
        mapOrgaos.put("30375","Poder Judiciário - TRE - PB");
        mapOrgaos.put("30376","Poder Judiciário - TRE - PE");
        mapOrgaos.put("30377","Poder Judiciário - TRE - PI");
        mapOrgaos.put("30378","Poder Judiciário - TRE - PR");
        mapOrgaos.put("30379","Poder Judiciário - TRE - RJ");
        mapOrgaos.put("30380","Poder Judiciário - TRE - RN");
        mapOrgaos.put("30381","Poder Judiciário - TRE - RO");
        mapOrgaos.put("30382","Poder Judiciário - TRE - RR");
        mapOrgaos.put("30383","Poder Judiciário - TRE - RS");
        mapOrgaos.put("30384","Poder Judiciário - TRE - SC");
        mapOrgaos.put("30385","Poder Judiciário - TRE - SE");
        mapOrgaos.put("30386","Poder Judiciário - TRE - SP");
        mapOrgaos.put("30387","Poder Judiciário - TRE - TO");
        mapOrgaos.put("30390","Poder Judiciário - Tribunal de Justiça");
        mapOrgaos.put("30391","Poder Judiciário - Tribunal de Justiça Militar");
        mapOrgaos.put("50501","Ministério Público da União");
        mapOrgaos.put("50502","Ministério Público do Distrito Federal e Territórios");
        mapOrgaos.put("50503","Conselho Nacional do Ministério Público");
        mapOrgaos.put("50511","Ministério Público do Estado");
        mapOrgaos.put("60601","Defensoria Pública da União");
        mapOrgaos.put("60611","Defensoria Pública do Estado");
        mapOrgaos.put("60621","Defensoria Pública do Distrito Federal");

    }

    /**
     * Reads only the first three lines. The first line's second field holds the competence in
     * yyyy-MM form, and the third line's second field holds the body code. An empty file adds no
     * row and shows no message.
     */
    private void adicionarArquivo(String arquivo, DefaultTableModel model) {

        FileReader fileReader = null;
        try {
            fileReader = new FileReader(arquivo);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String linha = null;
            String data = null;
            String orgao = null;

            if ((linha = bufferedReader.readLine()) != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                SimpleDateFormat sdf2 = new SimpleDateFormat("MM/yyyy");
                // split(";") drops trailing empty fields, so a first line with no second field
                // throws ArrayIndexOutOfBoundsException. Text not in yyyy-MM form throws
                // ParseException. Both end in the generic catch with an error message and no row;
                // otherwise the value is rewritten as month, slash, year.
                data = sdf2.format(sdf.parse(linha.split(";")[1]));
                // The second line is read and ignored.
                linha = bufferedReader.readLine();
                // o código do órgão fica na terceira linha
                linha = bufferedReader.readLine();
                // If the file has fewer than three lines, linha is null here. The resulting
                // NullPointerException is reported by the generic catch, and no row is added.
                orgao = linha.split(";")[1];
                // The columns match the table model: path, body name, competence. Adding the same
                // file twice gives two rows, and exportar then copies it twice.
                model.addRow(new Object[]{arquivo, mapOrgaos.get(orgao), data});
            }

            bufferedReader.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            Util.mensagemErro("Ocorreu um erro ao adicionar o arquivo.");
        } catch (IOException ex) {
            ex.printStackTrace();
            Util.mensagemErro("Ocorreu um erro ao adicionar o arquivo.");
        } catch (Exception ex) {
            ex.printStackTrace();
            Util.mensagemErro("Ocorreu um erro ao adicionar o arquivo.");
        } finally {
            try {
                // Also closes the reader on the error paths, where the BufferedReader close above
                // was skipped.
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                Util.mensagemErro("Ocorreu um erro ao adicionar o arquivo.");
            }
        }
    }

    public void addLog(String linha, boolean novaLinha) {

    }

    /**
     * Used by the Fechar button and by a successful Agregar & Fechar run. It only disposes the
     * window and leaves threadExportar alone.
     */
    public void fechar() {
        this.dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        btnImportar = new javax.swing.JButton();
        lblTitulo = new javax.swing.JLabel();
        btFechar = new javax.swing.JButton();
        lblLog = new javax.swing.JLabel();
        btnAdicionar = new javax.swing.JButton();
        txtCaminho = new javax.swing.JTextField();
        btnProcurar = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        btnImportarEfechar = new javax.swing.JButton();

        // The window's close control disposes the dialog without asking, unlike the Fechar button,
        // which asks for confirmation during an export.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Exportar Matriz de Saldo Contábil");

        btnImportar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnImportar.setText("Agregar & Novo");
        btnImportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImportarActionPerformed(evt);
            }
        });

        lblTitulo.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        lblTitulo.setText("AGREGAR ÓRGÃOS - MATRIZ DE SALDO CONTÁBIL");

        btFechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btFechar.setText("Fechar");
        btFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btFecharActionPerformed(evt);
            }
        });

        lblLog.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        lblLog.setText("Arquivos:");

        btnAdicionar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnAdicionar.setText("Adicionar arquivos");
        btnAdicionar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarActionPerformed(evt);
            }
        });

        txtCaminho.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N

        btnProcurar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnProcurar.setText("Navegar");
        btnProcurar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jLabel1.setText("Caminho arquivo agregado:");

        jTable1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Arquivo", "Órgão", "Competência"
            }
        ) {
            // All three columns are read-only, so rows change only through adicionarArquivo and
            // the clear after an export.
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane2.setViewportView(jTable1);

        btnImportarEfechar.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11)); // NOI18N
        btnImportarEfechar.setText("Agregar & Fechar");
        btnImportarEfechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImportarEfecharActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(btnImportar)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(btnImportarEfechar)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(btFechar, javax.swing.GroupLayout.PREFERRED_SIZE, 97, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lblTitulo)
                                    .addComponent(lblLog))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 689, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(btnAdicionar)
                                .addGap(32, 32, 32)
                                .addComponent(jLabel1)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(txtCaminho)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(btnProcurar)))
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lblTitulo)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(txtCaminho, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnProcurar)
                        .addComponent(jLabel1))
                    .addComponent(btnAdicionar))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lblLog)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, javax.swing.GroupLayout.PREFERRED_SIZE, 242, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(btnImportar)
                    .addComponent(btFechar)
                    .addComponent(btnImportarEfechar))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        setSize(new java.awt.Dimension(725, 403));
        // Centres on the screen; the constructor then recentres the dialog on its parent.
        setLocationRelativeTo(null);
    }// </editor-fold>//GEN-END:initComponents

    private void btnImportarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImportarActionPerformed
        // Starts an export that keeps the dialog open and empties the list afterwards.
        exportar(false);
    }//GEN-LAST:event_btnImportarActionPerformed

    private void btFecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btFecharActionPerformed
        // With no export running the dialog closes at once. Otherwise the user must confirm, and
        // the worker is interrupted before the dialog is disposed.
        if (threadExportar == null) {
            fechar();
        } else {
            if (Util.confirmado("Deseja realmente fechar")) {
                threadExportar.interrupt();
                fechar();
            }
        }
    }//GEN-LAST:event_btFecharActionPerformed

    private void btnAdicionarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAdicionarActionPerformed
        selecionarCaminho();
    }//GEN-LAST:event_btnAdicionarActionPerformed

    private void btnProcurarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnProcurarActionPerformed
        selecionarDiretorio();
    }//GEN-LAST:event_btnProcurarActionPerformed

    private void btnImportarEfecharActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImportarEfecharActionPerformed
        // Same export as Agregar & Novo, except that a successful run disposes the dialog.
        exportar(true);
    }//GEN-LAST:event_btnImportarEfecharActionPerformed

    /**
     * Sets only the output directory text. exportar checks that the directory exists when a run
     * starts, not here.
     */
    private void selecionarDiretorio() {
        JDirectoryChooser dlg = new JDirectoryChooser();
        int res = dlg.showOpenDialog(dlg);
        if (res == JFileChooser.APPROVE_OPTION) {
            String cam = dlg.getSelectedFile().getAbsoluteFile().toString();
            txtCaminho.setText(cam);
        }
    }  // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btFechar;
    private javax.swing.JButton btnAdicionar;
    private javax.swing.JButton btnImportar;
    private javax.swing.JButton btnImportarEfechar;
    private javax.swing.JButton btnProcurar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Column 0 of its model holds the full path that exportar reopens. Rows are added by
     * adicionarArquivo and cleared whenever an export does not close the dialog.
     */
    private javax.swing.JTable jTable1;
    private javax.swing.JLabel lblLog;
    private javax.swing.JLabel lblTitulo;
    private javax.swing.JTextField txtCaminho;
    // End of variables declaration//GEN-END:variables
}
