/*
 * Builds a year-to-date trial balance by chaining monthly XML balance files, for both ledger
 * accounts and current accounts. The constructor scans a directory, parses every file with one
 * XStream instance and keeps one file per month for each kind, after filtering by document type,
 * year and municipality code. The accumulation methods then walk the months in order, re-reading
 * each file. Each month absorbs the nonzero accounts that the previous month has but it lacks, and
 * the two months' balances are checked to agree. The static methods run the same fold over
 * balances already in memory, and the static counters record how many accounts were carried
 * forward.
 */
package syriria.acerto;

import syriria.BalanceteSyriria;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;

import com.thoughtworks.xstream.XStream;

import contabil.Global;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Gera o balancete acumulado a partir dos balancetes mensais encontrados em um diretório.
 * 
 */
public class ArquivoAnteriorAcumulado {
	
	/**
	 * Month-indexed file slots, where index 0 is month 1; a slot left null means no valid file was
	 * found for that month.
	 */
	private File[] balCorrentes;
	private File[] balContabeis;
	
	/**
	 * Configured with both the ledger and current-account mappings, so the same instance can parse
	 * either kind of file.
	 */
	private XStream x;
	/**
	 * Size of both slot arrays; a descriptor month outside 1 to 14 makes gerarReferencia fail with
	 * an index exception.
	 */
	private static final int numeroMes = 14;
	
	private String tipoBalancete = null;
	private int siafi;
	private int exercicio;
	private int mesFinal;
	/**
	 * Static and shared by all instances, counting the accounts carried forward. The instance
	 * methods reset them, but the static getAcumulado variants do not, so those keep adding to the
	 * last total.
	 */
	private static int count_contabil;
	private static int count_corrente;
	
	public ArquivoAnteriorAcumulado(String diretorio, String tipoBalancete, int siafi, int exercicio, int mesFinal) {
		this.tipoBalancete = tipoBalancete;
		this.siafi = siafi;
		this.exercicio = exercicio;
		this.mesFinal = mesFinal;
		// The mappings must be registered before gerarReferencia, because it parses every file
		// through getBalancete.
		x = new XStream();
		ExportarContasContabeis.prepararXStream(x, null, 0);
		ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
		gerarReferencia(diretorio);
	}
	
	public DetalheMovimentoMensal_ getDetalheMovimentoMensalAcumulativo() {
		return getDetalheMovimentoMensalAcumulativo(1);
	}
	
	/**
	 * The month arguments are 1-based, and the loop folds months mesInicial+1 through mesFinal
	 * into the start month. For example, mesInicial 1 and mesFinal 12 load January, carry it into
	 * February, then February into March, and so on, returning the December object. If mesInicial
	 * is not below mesFinal, the start month comes back unchanged. Each call re-parses the files,
	 * so repeated calls start from fresh objects.
	 */
	public DetalheMovimentoMensal_ getDetalheMovimentoMensalAcumulativo(int mesInicial) {
		count_corrente = 0;
		if (balCorrentes[mesInicial-1] == null)
			throw new IllegalArgumentException("Mês " + (mesInicial) + " do balancete de contas correntes não encontrado.");
		DetalheMovimentoMensal_ mesAnterior = (DetalheMovimentoMensal_)getBalancete(balCorrentes[mesInicial-1]);
		for (int i = mesInicial; i < mesFinal; i++) {
			if (balCorrentes[i] == null)
				throw new IllegalArgumentException("Mês " + (i + 1) + " do balancete de contas correntes não encontrado.");
			DetalheMovimentoMensal_ mes = (DetalheMovimentoMensal_)getBalancete(balCorrentes[i]);
			if (i+1 == mesFinal)
				System.out.println("Número contas correntes do último mês: " + mes.getContasCorrentes().size());
			// The current month is mutated in place, and then becomes the previous month for the
			// next step, so an account missing for several months is carried forward month by
			// month.
			acumularBalCorrente(mes, mesAnterior);
			mesAnterior = mes;
			System.gc();
		}
			
		return mesAnterior;
		
	}
	
	public BalanceteContabilGeral_ getBalanceteContabilGeralAcumulativo() {
		return getBalanceteContabilGeralAcumulativo(1);
	}
	
	/**
	 * Same fold as the current-account version, applied to ledger files and to count_contabil.
	 */
	public BalanceteContabilGeral_ getBalanceteContabilGeralAcumulativo(int mesInicial) {
		count_contabil = 0;
		if (balContabeis[mesInicial-1] == null)
			throw new IllegalArgumentException("Mês " + (mesInicial) + " do balancete de contas contábeis não encontrado.");
		BalanceteContabilGeral_ mesAnterior = (BalanceteContabilGeral_)getBalancete(balContabeis[mesInicial-1]);
		for (int i = mesInicial; i < mesFinal; i++) {
			if (balContabeis[i] == null)
				throw new IllegalArgumentException("Mês " + (i + 1) + " do balancete de contas contábeis não encontrado.");
			BalanceteContabilGeral_ mes = (BalanceteContabilGeral_)getBalancete(balContabeis[i]);
			if (i+1 == mesFinal)
				System.out.println("Número contas contábeis do último mês: " + mes.getMovimentoContabil().size());
			acumularBalContabil(mes, mesAnterior);
			mesAnterior = mes;
			System.gc();
		}
		return mesAnterior;
	}
	
	/**
	 * Works on balances already parsed, indexed by month minus one. The array elements themselves
	 * are mutated, and count_contabil is not reset here. The start slot is not checked for null.
	 */
	public static BalanceteContabilGeral_ getAcumulado (BalanceteContabilGeral_[] balContabeis, int mesInicial, int mesFinal) {
		BalanceteContabilGeral_ mesAnterior = balContabeis[mesInicial-1];
		for (int i = mesInicial; i < mesFinal; i++) {
			if (balContabeis[i] == null)
				throw new IllegalArgumentException("Mês " + (i + 1) + " do balancete de contas correntes não encontrado.");
			BalanceteContabilGeral_ mes = balContabeis[i];
			if (i+1 == mesFinal)
				System.out.println("Número contas correntes do último mês: " + mes.getMovimentoContabil().size());
			acumularBalContabil(mes, mesAnterior);
			mesAnterior = mes;
			System.gc();
		}
			
		return mesAnterior;
		
	}
	
	public static DetalheMovimentoMensal_ getAcumulado(DetalheMovimentoMensal_[] balCorrentes, int mesInicial, int mesFinal) {
		DetalheMovimentoMensal_ mesAnterior =balCorrentes[mesInicial-1];
		for (int i = mesInicial; i < mesFinal; i++) {
			if (balCorrentes[i] == null)
				throw new IllegalArgumentException("Mês " + (i + 1) + " do balancete de contas correntes.");
			DetalheMovimentoMensal_ mes = balCorrentes[i];
			if (i+1 == mesFinal)
				System.out.println("Número contas correntes do último mês: " + mes.getContasCorrentes().size());
			acumularBalCorrente(mes, mesAnterior);
			mesAnterior = mes;
			System.gc();
		}
			
		return mesAnterior;
	}
	
	/**
	 * Indexes the current month by current-account id. Then, for each nonzero closing balance of
	 * the previous month, it either copies the account forward or checks continuity. A copied
	 * account gets opening balance and nature set from the closing ones and zero movements, then
	 * is appended to the current month's list. The appended object is the previous month's own
	 * object, so the previous balance is changed too.
	 */
	private static void acumularBalCorrente(DetalheMovimentoMensal_ mesAcumular, DetalheMovimentoMensal_ mesAnterior) {
		Map<String, ContaCorrente> mapa = new HashMap<String, ContaCorrente>(mesAcumular.getContasCorrentes().size());
		for (ContaCorrente cc : mesAcumular.getContasCorrentes())
			mapa.put(cc.getIdCorrente(), cc);
		
		for (ContaCorrente cc : mesAnterior.getContasCorrentes()) {
			if (cc.getMovimentoContabil().getSaldoFinalDbl() != 0) {
				if (cc.getContaContabil().equals("622110000")) {
				}
				if (cc.getContaContabil().equals("218810199")) {
				}
				// contas ausentes no mês atual (ou a 622120200) são trazidas do mês anterior
				if (!mapa.containsKey(cc.getIdCorrente()) || "622120200".equals(cc.getContaContabil())) {
					cc.getMovimentoContabil().setSaldoInicial(cc.getMovimentoContabil().getSaldoFinal());
					cc.getMovimentoContabil().setNatInicial(cc.getMovimentoContabil().getNatFinal());
					cc.getMovimentoContabil().setMovimentoCredito(0.0f);
					cc.getMovimentoContabil().setMovimentoDebito(0.0f);
					mesAcumular.getContasCorrentes().add(cc);
					count_corrente++;
				} else {
					// Signed so that debit natures count as negative. For example, a closing 100
					// "D" gives -100. If the next month opens with 100 "C", that gives +100, the
					// values differ and an exception is thrown for any month after the first.
					double vlfinal = cc.getMovimentoContabil().getSaldoFinalDbl() *
						(cc.getMovimentoContabil().getNatFinal().equals("D") ? -1 : 1);
					ContaCorrente ccMapa = mapa.get(cc.getIdCorrente());
					double vlinicial = ccMapa.getMovimentoContabil().getSaldoInicialDbl() *
						(ccMapa.getMovimentoContabil().getNatInicial().equals("D") ? -1 : 1);
					if (vlfinal != vlinicial && mesAcumular.getDescritor().getMesExercicio() > 1) {
						System.out.println("Órgão - " + ccMapa.getCodTribunalOrgao());
						System.out.println("Valor Final - " + vlfinal);
						System.out.println("Valor Inicial - " + vlinicial);
						throw new IllegalArgumentException("A conta corrente '" + cc.getContaContabil() + 
								"' do mês " + mesAcumular.getDescritor().getMesExercicio() + 
								" e orgão com código do tribunal " +
								cc.getCodTribunalOrgao() + " possui saldo inicial diferente do saldo final do mês anterior.");
					}
				}
			}
		}
	}
	
	/**
	 * Same month-by-month fold as getAcumulado, but it uses the consolidated rules, where
	 * mismatches only produce a warning.
	 */
	public static DetalheMovimentoMensal_ getAcumuladoConsolidado(DetalheMovimentoMensal_[] balCorrentes, int mesInicial, int mesFinal) {
		DetalheMovimentoMensal_ mesAnterior = balCorrentes[mesInicial-1];
		for (int i = mesInicial; i < mesFinal; i++) {
			if (balCorrentes[i] == null)
				throw new IllegalArgumentException("Mês " + (i + 1) + " do balancete de contas correntes.");
			DetalheMovimentoMensal_ mes = balCorrentes[i];
			if (i+1 == mesFinal)
				System.out.println("Número contas correntes do último mês: " + mes.getContasCorrentes().size());
			acumularBalCorrenteConsolidado(mes, mesAnterior);
			mesAnterior = mes;
			System.gc();
		}
			
		return mesAnterior;
	}
	
	/**
	 * Differs from acumularBalCorrente in two ways. Three listed account codes are always carried
	 * forward, even if present. A balance mismatch shows a Swing warning dialog and processing
	 * continues, instead of throwing, so a headless run can fail at that dialog.
	 */
	private static void acumularBalCorrenteConsolidado(DetalheMovimentoMensal_ mesAcumular, DetalheMovimentoMensal_ mesAnterior) {
		Map<String, ContaCorrente> mapa = new HashMap<String, ContaCorrente>(mesAcumular.getContasCorrentes().size());
		for (ContaCorrente cc : mesAcumular.getContasCorrentes())
			mapa.put(cc.getIdCorrente(), cc);
		
		for (ContaCorrente cc : mesAnterior.getContasCorrentes()) {
			if (cc.getMovimentoContabil().getSaldoFinalDbl() != 0) {
				// contas ausentes no mês atual (ou as contas listadas) são trazidas do mês anterior
				if (!mapa.containsKey(cc.getIdCorrente()) || "622110000".equals(cc.getContaContabil()) ||
							"791110000".equals(cc.getContaContabil()) || "218810199".equals(cc.getContaContabil())) {
					cc.getMovimentoContabil().setSaldoInicial(cc.getMovimentoContabil().getSaldoFinal());
					cc.getMovimentoContabil().setNatInicial(cc.getMovimentoContabil().getNatFinal());
					cc.getMovimentoContabil().setMovimentoCredito(0.0f);
					cc.getMovimentoContabil().setMovimentoDebito(0.0f);
					mesAcumular.getContasCorrentes().add(cc);
					count_corrente++;
				} else {
					double vlfinal = cc.getMovimentoContabil().getSaldoFinalDbl() *
						(cc.getMovimentoContabil().getNatFinal().equals("D") ? -1 : 1);
					ContaCorrente ccMapa = mapa.get(cc.getIdCorrente());
					double vlinicial = ccMapa.getMovimentoContabil().getSaldoInicialDbl() *
						(ccMapa.getMovimentoContabil().getNatInicial().equals("D") ? -1 : 1);
					if (vlfinal != vlinicial && mesAcumular.getDescritor().getMesExercicio() > 1) {
						JOptionPane.showMessageDialog(null,
							"A conta corrente " + cc.getContaContabil() + " do mês " + 
							mesAcumular.getDescritor().getMesExercicio() + 
							" possui saldo inicial diferente do saldo final do mês anterior.", 
							"Atenção", JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		}
	}
	
	/**
	 * Same carry-forward and continuity rule as for current accounts, keyed by the ledger code
	 * object. This relies on CodigoContabil_ equality and hashing to match the same account across
	 * months.
	 */
	private static void acumularBalContabil(BalanceteContabilGeral_ mesAcumular, BalanceteContabilGeral_ mesAnterior) {
		Map<CodigoContabil_, MovimentoMensal_> mapa = new HashMap<CodigoContabil_, MovimentoMensal_>(mesAcumular.getMovimentoContabil().size());
		for (MovimentoMensal_ mm : mesAcumular.getMovimentoContabil())
			mapa.put(mm.getCodigoContabil(), mm);
		
		for (MovimentoMensal_ mm : mesAnterior.getMovimentoContabil()) {
			if (mm.getMovimentoContabil().getSaldoFinalDbl() != 0) {
				if (!mapa.containsKey(mm.getCodigoContabil())) {
					mm.getMovimentoContabil().setSaldoInicial(mm.getMovimentoContabil().getSaldoFinal());
					mm.getMovimentoContabil().setNatInicial(mm.getMovimentoContabil().getNatFinal());
					mm.getMovimentoContabil().setMovimentoCredito(0.0f);
					mm.getMovimentoContabil().setMovimentoDebito(0.0f);
					mesAcumular.getMovimentoContabil().add(mm);
					count_contabil++;
				} else {
					double vlfinal = mm.getMovimentoContabil().getSaldoFinalDbl() *
						(mm.getMovimentoContabil().getNatFinal().equals("D") ? -1 : 1);
					MovimentoMensal_ mmMapa = mapa.get(mm.getCodigoContabil());
					double vlinicial = mmMapa.getMovimentoContabil().getSaldoInicialDbl() *
						(mmMapa.getMovimentoContabil().getNatInicial().equals("D") ? -1 : 1);
					// The check is skipped for month 1, because its opening balances have no
					// earlier month in the fold to match.
					if (vlfinal != vlinicial && mesAcumular.getDescritor().getMesExercicio() > 1) {
						throw new IllegalArgumentException("A conta contábil '" + mm.getCodigoContabil().getEntidadeCtb() + " " + mm.getCodigoContabil().getContaContabil() +
								"' do mês " + mesAcumular.getDescritor().getMesExercicio() + 
								" possui saldo inicial diferente do saldo final do mês anterior.");
					}
				}
			}
		}
	}
	
	/**
	 * Each file is fully parsed only to read its descriptor, and the parsed object is dropped
	 * afterwards. Files that fail parsing or fail the type, year or municipality filters are only
	 * logged. A second valid file for the same month and kind aborts the whole scan.
	 */
	private void gerarReferencia(String diretorio) {
		File dir = new File(diretorio);
		balCorrentes = new File[numeroMes];
		balContabeis = new File[numeroMes];
		// Returns null when the path is not a readable directory, which is reported as no files
		// found.
		File[] files = dir.listFiles();
		if (files == null)
			throw new IllegalArgumentException("Nenhum arquivo encontrado.");
		for (File f : files) {
			BalanceteSyriria b = getBalancete(f);
			if (b == null)
				System.out.println("Arquivo inválido: " + f);
			else {
				try {
					// Only the first two dash-separated parts are compared with tipoBalancete. A
					// document type with no dash throws an index exception, because this try has
					// no catch.
					String[] tSplit = b.getDescritor().TipoDocumento.split("-");		
					if (!(tSplit[0] + "-" + tSplit[1]).equals(tipoBalancete)) {
						System.out.println("Arquivo inválido: " + f);
						continue;
					}
					if (b.getDescritor().AnoExercicio != exercicio) {
						System.out.println("Arquivo inválido: " + f);
						continue;
					}
					if (b.getDescritor().Municipio != siafi) {
						System.out.println("Arquivo inválido: " + f);
						continue;
					}
					// Descriptors of any other BalanceteSyriria subtype pass the filters but are
					// not recorded.
					if (b instanceof DetalheMovimentoMensal_) {
						DetalheMovimentoMensal_ cc = (DetalheMovimentoMensal_)b;
						if (balCorrentes[cc.getDescritor().getMesExercicio()-1] != null)
							throw new IllegalArgumentException("Há mais de um balancete de contas correntes no mês " + b.getDescritor().getMesExercicio() + ".");
						balCorrentes[cc.getDescritor().getMesExercicio()-1] = f;
					} else if (b instanceof BalanceteContabilGeral_) {
						BalanceteContabilGeral_ cc = (BalanceteContabilGeral_)b;
						if (balContabeis[cc.getDescritor().getMesExercicio()-1] != null)
							throw new IllegalArgumentException("Há mais de um balancete de contas contábeis no mês " + b.getDescritor().getMesExercicio() + ".");
						balContabeis[cc.getDescritor().getMesExercicio()-1] = f;
					}
					b = null;
				} finally {
					System.gc();
				}
			}
		}
	}
	
	/**
	 * Any failure, whether I/O, parse or cast, yields null, so callers cannot tell a missing file
	 * from a malformed one. The stream is closed on every path.
	 */
	@SuppressWarnings("resource")
	private BalanceteSyriria getBalancete(File f) {
		try {
			FileInputStream fis = new FileInputStream(f);
			try {
				return (BalanceteSyriria)x.fromXML(fis);
			} finally {
				fis.close();
			}
		} catch (Exception ex) {
			return null;
		}
	}
	
	public static void main(String[] args) {
		int mesInicial = 1; // Número inicial
		String caminho = "D:\\usuario\\Desktop\\dados";
		
		
		// The first argument is the directory. The next arguments are the expected document type,
		// municipality code and year, and 12 is the final month.
		ArquivoAnteriorAcumulado a = new ArquivoAnteriorAcumulado(caminho, "BALANCETE-ISOLADO", 7095, 2009, 12);
		
		System.out.println("Número de contas contábeis: " + a.getBalanceteContabilGeralAcumulativo(mesInicial).getMovimentoContabil().size());
		System.out.println("Número de contas correntes: " + a.getDetalheMovimentoMensalAcumulativo(mesInicial).getContasCorrentes().size());
		// These reflect the two accumulations just run, because each instance method resets only
		// its own counter.
		System.out.println("Contábeis adicionados: " + count_contabil);
		System.out.println("Correntes adicionados: " + count_corrente);
		try {
			XStream x = new XStream();
			ExportarContasContabeis.prepararXStream(x, null, 0);
			FileOutputStream fos = new FileOutputStream(caminho + "\\cont_12_acum.xml");
			// A second accumulation that re-reads the files, so the object written out is freshly
			// computed and not the one measured above.
			BalanceteContabilGeral_ bal = a.getBalanceteContabilGeralAcumulativo(mesInicial);
			x.toXML(bal, fos);
			fos.close();
			
			// A new XStream is created with only the current-account mapping, for writing the
			// second file.
			x = new XStream();
			ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
			fos = new FileOutputStream(caminho + "\\corr_12_acum.xml");
			DetalheMovimentoMensal_ det = a.getDetalheMovimentoMensalAcumulativo(mesInicial);
			x.toXML(det, fos);
			fos.close();
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
}
